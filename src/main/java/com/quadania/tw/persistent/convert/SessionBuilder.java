/*
 * Wraps MessageConvertImpl so that each conversion result is written to the session table and then
 * read back before an OnSessionBuilderListener is called. Except for refreshRead2Session, the
 * listener gets the row re-read by key rather than the converted object, so it reflects what the
 * database now holds. refreshAllSession runs messageObject2Session over every stored key and
 * delivers the collected list once all conversions have reported.
 */
package com.quadania.tw.persistent.convert;

import android.content.Context;

import com.quadania.tw.model.MSessionKey;
import com.quadania.tw.model.session.SessionModel;
import com.quadania.tw.persistent.SessionDBHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class SessionBuilder {
    private static SessionBuilder instance;
    /**
     * Count of conversions still pending in refreshAllSession; it is reset at the start of each
     * run.
     */
    private final AtomicInteger mBuildCounter = new AtomicInteger();
    Context mContext;
    MessageConvertImpl impl;

    public SessionBuilder(Context context, String mineId, boolean async) {
        mContext = context;
        impl = new MessageConvertImpl(context, mineId, async);
    }

    public interface OnSessionBuilderListener {
        void onBuilder(SessionModel model);
    }

    public interface OnSessionsBuilderListener {
        void onBuilder(List<SessionModel> models);
    }

    /**
     * A converted session only updates an existing row through updateMessageSession and never
     * inserts one. The listener gets the stored row, or null if none exists.
     */
    public void refreshMessage2Session(final MSessionKey keys, final OnSessionBuilderListener listener) {
        impl.message2Session(keys, new OnSessionConvertListener() {
            @Override
            public void onConvert(SessionModel model) {
                SessionDBHelper dbHelper = SessionDBHelper.getInstance(mContext);
                dbHelper.openDatabase();
                if (model != null) {
                    dbHelper.updateMessageSession(model);
                }
                SessionModel sm = dbHelper.getSessionModelBySessionKey(keys);
                dbHelper.closeDatabase();
                if (listener != null) {
                    listener.onBuilder(sm);
                }
            }
        });
    }

    public void refreshRead2Session(final MSessionKey key, final OnSessionBuilderListener listener) {
        impl.read2Session(key, new OnSessionConvertListener() {
            @Override
            public void onConvert(SessionModel model) {
                if (listener != null) {
                    listener.onBuilder(model);
                }
            }
        });
    }

    /**
     * messageObject2Session has already saved its result; it is upserted again here before the row
     * is re-read for the listener.
     */
    public void refreshMessage2SessionCheckAdd(final MSessionKey keys, final OnSessionBuilderListener listener) {
        impl.messageObject2Session(keys, new OnSessionConvertListener() {
            @Override
            public void onConvert(SessionModel models) {
                // 把生成的session也保存起来
                SessionDBHelper sessionDBHelper = SessionDBHelper.getInstance(mContext);
                sessionDBHelper.openDatabase();
                if (models != null) {
                    sessionDBHelper.updateOrInsertSession(models);
                }
                SessionModel sm = sessionDBHelper.getSessionModelBySessionKey(keys);
                sessionDBHelper.closeDatabase();
                if (listener != null) {
                    listener.onBuilder(sm);
                }
            }
        });
    }

    /**
     * Updates the row first and inserts only when the update touched no rows, then reports the
     * re-read row.
     */
    public void refreshObject2Session(final MSessionKey key, final OnSessionBuilderListener listener) {
        impl.object2Session(key, new OnSessionConvertListener() {
            @Override
            public void onConvert(SessionModel model) {
                SessionDBHelper sessionDBHelper = SessionDBHelper.getInstance(mContext);
                sessionDBHelper.openDatabase();
                int effected = sessionDBHelper.updateObjectSession(model);
                if (effected == 0) {
                    sessionDBHelper.insertSession(model);
                }

                SessionModel sm = sessionDBHelper.getSessionModelBySessionKey(key);
                sessionDBHelper.closeDatabase();
                if (listener != null) {
                    listener.onBuilder(sm);
                }
            }
        });
    }

    /**
     * Loads every session key and converts each one, collecting the results in container. The
     * conversions call back before returning, so the counter goes 1 then 0 on each pass, and the
     * container size check is what holds back the callback. With 3 keys the callback fires once,
     * after the third result, with all 3 models. With no keys, the empty list is delivered at
     * once.
     */
    public void refreshAllSession(final OnSessionsBuilderListener listener) {
        SessionDBHelper sessionDBHelper = SessionDBHelper.getInstance(mContext);
        sessionDBHelper.openDatabase();
        List<MSessionKey> keyList = sessionDBHelper.getMSessionKeyList();
        sessionDBHelper.closeDatabase();
        mBuildCounter.set(0);
        final List<SessionModel> container = new ArrayList<SessionModel>();
        final int size = keyList.size();
        if (size == 0) {
            if (listener != null)
                listener.onBuilder(container);
        } else {
            for (int i = 0; i < size; i++) {
                mBuildCounter.incrementAndGet();
                MSessionKey key = keyList.get(i);
                impl.messageObject2Session(key, new OnSessionConvertListener() {
                    @Override
                    public void onConvert(SessionModel model) {
                        container.add(model);
                        int c = mBuildCounter.decrementAndGet();
                        // The size check keeps an early 0 count from delivering a partial list.
                        if (c == 0 && container.size() == size && listener != null) {
                            listener.onBuilder(container);
                        }
                    }
                });
            }
        }
    }
}
