/*
 * Finds chat messages and sessions whose content is still missing and asks GameManager for their
 * details. Each public request method wraps its list in an Observable subscribed on the io
 * scheduler. It maps the list to numeric ids with one of the two Func1 fields and hands the ids to
 * mActionGetMsgDetail, with errors going to RxUtil.ACTION_EXCEPTION. No observeOn is used, so both
 * the mapping and the detail request run on an io thread. getLatestUniqueId separately reads the
 * id of the last message in a list.
 */
package com.quadania.ztas.util.msg;

import android.text.TextUtils;

import com.braredex.chat.socket.Game.GameManager;
import com.braredex.chat.socket.Util.common.LogUtil;
import com.braredex.chat.socket.Util.common.RxUtil;
import com.quadania.tw.model.session.SessionModel;
import com.quadania.tw.persistent.obj.ChatMessageModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class ZTMessageHelper {

    private static volatile ZTMessageHelper sInst;

    private Func1<List<ChatMessageModel>, List<Long>> mFuncUniqueIds = new Func1<List<ChatMessageModel>, List<Long>>() {
        @Override
        public List<Long> call(List<ChatMessageModel> messageModels) {
            // Stays null for a null or empty list, and mActionGetMsgDetail ignores null.
            List<Long> ids = null;
            if (messageModels != null && messageModels.size() > 0) {
                ids = new ArrayList<>();
                for (ChatMessageModel message : messageModels) {
                    // Only content type 7 messages are collected. A non-numeric message id makes
                    // Long.valueOf throw, which ends the stream in the error handler.
                    if (message != null && message.getContentType() == 7) {
                        ids.add(Long.valueOf(message.getMessageId()));
                    }
                }
            }
            return ids;
        }
    };

    private Func1<List<SessionModel>, List<Long>> mFuncUniqueIdsBySession = new Func1<List<SessionModel>, List<Long>>() {
        @Override
        public List<Long> call(List<SessionModel> sessionModels) {
            List<Long> ids = null;
            if (sessionModels != null && sessionModels.size() > 0) {
                ids = new ArrayList<>();
                for (SessionModel item : sessionModels) {
                    // A session needs a chat id. Type "8" sessions qualify when both sender and
                    // content are empty, and type "7" sessions when content is empty.
                    if (item != null && !TextUtils.isEmpty(item.getChatId()) && (
                            (TextUtils.isEmpty(item.getSenderId()) && TextUtils.isEmpty(item.getContent()) && TextUtils.equals(item.getSessionType(), "8"))
                                    || (TextUtils.isEmpty(item.getContent()) && TextUtils.equals(item.getSessionType(), "7")))) {
                        try {
                            Long id = Long.valueOf(item.getChatId());
                            ids.add(id);
                        } catch (Exception e) {
                            // a non-numeric chat id is skipped
                        }
                    }
                }
            }
            return ids;
        }
    };


    private Action1<List<Long>> mActionGetMsgDetail = new Action1<List<Long>>() {
        @Override
        public void call(List<Long> longs) {
            if (longs != null && longs.size() > 0) {
                GameManager.getInst().requestMessageDetail(longs);
            }
        }
    };

    public static ZTMessageHelper getInst() {
        if (sInst == null) {
            synchronized (ZTMessageHelper.class) {
                if (sInst == null) {
                    sInst = new ZTMessageHelper();
                }
            }
        }
        return sInst;
    }

    public void autoRequestMessageDetail(List<ChatMessageModel> messageModels) {
        if (messageModels != null && messageModels.size() > 0) {
            Observable
                    .just(new ArrayList<>(messageModels))
                    .subscribeOn(Schedulers.io())
                    .map(mFuncUniqueIds)
                    .subscribe(mActionGetMsgDetail, RxUtil.ACTION_EXCEPTION);
        }
    }

    public void autoRequestEmptyMessageSession(List<SessionModel> sessionModels) {
        if (sessionModels != null && sessionModels.size() > 0) {
            Observable
                    .just(sessionModels)
                    .subscribeOn(Schedulers.io())
                    .map(mFuncUniqueIdsBySession)
                    .subscribe(mActionGetMsgDetail, RxUtil.ACTION_EXCEPTION);
        }
    }

    public long getLatestUniqueId(List<ChatMessageModel> messageModels) {
        if (messageModels != null && messageModels.size() > 0) {
            try {
                int len = messageModels.size();
                // The last element is taken as the latest message.
                ChatMessageModel message = messageModels.get(len - 1);
                return Long.valueOf(message.getMessageId());
            } catch (Exception e) {
                LogUtil.exception(e);
            }
        }
        // An empty list, a null list or a non-numeric id falls back to a pseudo-random value from
        // 0 to 99.
        return new Random(System.currentTimeMillis()).nextInt(100);
    }


}
