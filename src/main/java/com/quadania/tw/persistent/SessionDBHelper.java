/*
 * Stores the current user's chat session list in a WCDB SQLite table, with a separate database
 * file for each user id. getInstance keeps one helper and builds a new one when the account's user
 * id changes. Callers must call openDatabase before any read or write and balance it with
 * closeDatabase, because every query goes through the shared mDatabase handle, which is only set
 * between the first open and the last close. Writes update first, matching on session type (and on
 * session id for most types), and insert only when no row matched. Reads map cursor rows to
 * SessionModel, ContactsModel or MSessionKey and close each cursor themselves.
 */
package com.quadania.tw.persistent;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.braredex.chat.socket.manager.account.AccountManager;
import com.tencent.wcdb.database.SQLiteDatabase;
import com.tencent.wcdb.database.SQLiteOpenHelper;
import com.quadania.tw.db.DBHelper;
import com.quadania.tw.helper.SessionHelper;
import com.quadania.tw.model.ContactsModel;
import com.quadania.tw.model.MSessionKey;
import com.quadania.tw.model.session.HistSessionModel;
import com.quadania.tw.model.session.SessionModel;
import com.quadania.tw.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Extends the WCDB open helper so that onCreate and onUpgrade run against the per-user file named
 * in the constructor.
 */
public class SessionDBHelper extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "session.db";
    /**
     * Raising this number makes onUpgrade run on existing files, which drops the table and every
     * stored session with it.
     */
    public static final int DATABASE_VERSION = 7;

    /**
     * These column names are written into existing database files. Changing one without raising
     * DATABASE_VERSION would leave queries naming a column the stored table does not have.
     */
    public static final String TABLE_NAME = "tw_session";
    public static final String DB_ID = "dbId";
    public static final String SESSION_ID = "sessionId";
    public static final String SESSION_TYPE = "sessionType";
    public static final String SESSION_NAME = "sessionName";
    public static final String SESSION_AVATAR = "sessionAvatar";
    public static final String TIME_STAMP = "timeStamp";
    public static final String NOREAD_CNT = "noReadCnt";
    public static final String IS_TOP = "isTop";
    public static final String TOP_DATE = "topDate";
    public static final String IS_SLIENT = "isSlient";
    public static final String CONTENT = "content";
    public static final String CHAT_ID = "chatId";
    public static final String SEND_SUCCESS = "sendSuccess";
    public static final String SEND_STATE = "sendState";
    public static final String VERIFY_TYPE = "verifyType";
    public static final String SENDER_ID = "senderId";
    public static final String SENDER_NAME = "senderName";
    public static final String AUDIO_MESSAGE_RED = "audioMessageRed";

    /**
     * The table has no unique constraint on sessionType or sessionId. Keeping one row per session
     * relies on the upsert methods running an update before any insert. NUMBER columns get numeric
     * affinity in SQLite, so the long and int values read back as numbers.
     */
    private static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" +
            DB_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
            SESSION_ID + " TEXT," +
            SESSION_NAME + " TEXT," +
            SESSION_TYPE + " TEXT," +
            SESSION_AVATAR + " TEXT," +
            TIME_STAMP + " NUMBER," +
            NOREAD_CNT + " NUMBER," +
            IS_TOP + " NUMBER," +
            TOP_DATE + " NUMBER," +
            IS_SLIENT + " NUMBER," +
            CONTENT + " TEXT," +
            SENDER_ID + " TEXT," +
            SENDER_NAME + " TEXT," +
            CHAT_ID + " TEXT," +
            SEND_SUCCESS + " NUMBER," +
            SEND_STATE + " NUMBER," +
            VERIFY_TYPE + " NUMBER," +
            AUDIO_MESSAGE_RED + " NUMBER);";

    /**
     * Used only by onUpgrade, which rebuilds the table from scratch.
     */
    private static final String DROP_TABLE = "DROP TABLE IF EXISTS " + TABLE_NAME;

    /**
     * Counts openDatabase calls that have not yet been closed. Only the step from 0 to 1 opens the
     * handle, and only the step from 1 to 0 closes it.
     */
    private final AtomicInteger mOpenCounter = new AtomicInteger();
    /**
     * Shared handle for every data method. It is null before the first open and after the last
     * close, and no method checks it before use, so calling one outside an open/close pair throws
     * NullPointerException.
     */
    private SQLiteDatabase mDatabase;
    /**
     * Singleton that getInstance replaces when the user changes and that reset clears.
     */
    private static SessionDBHelper instance;
    /**
     * Static because the constructor reads it inside the super(...) call, before any instance
     * field exists. getInstance assigns it just before constructing.
     */
    private static String mUserId;

    /**
     * Projection for full-row reads. getSessionModels and getSessionModel look columns up by name,
     * so column order does not matter, but every column they read must be listed here.
     */
    private static final String[] ALL_COLUMNS = new String[]{
            DB_ID,
            SESSION_ID,
            SESSION_TYPE,
            SESSION_NAME,
            SESSION_AVATAR,
            TIME_STAMP,
            NOREAD_CNT,
            IS_TOP,
            TOP_DATE,
            IS_SLIENT,
            CONTENT,
            CHAT_ID,
            SEND_SUCCESS,
            SEND_STATE,
            VERIFY_TYPE,
            SENDER_ID,
            SENDER_NAME,
            AUDIO_MESSAGE_RED
    };

    /**
     * The file name is the user db id plus "_session.db". For example, id "123" gives
     * "123_session.db", so switching users switches files. A null id concatenates as
     * "null_session.db".
     */
    private SessionDBHelper(Context context) {
        super(context, mUserId + "_" + DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * A new helper is built when none exists, or when the stored mUserId differs from
     * String.valueOf of the account manager's user id. The new value comes from
     * DBHelper.getUserDbId. A fresh helper starts with its open counter at zero, so callers must
     * open it again. The previous helper's handle is not closed here.
     */
    public static synchronized SessionDBHelper getInstance(Context context) {
        if (null == instance || !TextUtils.equals(mUserId, String.valueOf(AccountManager.getInst().getUserId()))) {
            mUserId = DBHelper.getUserDbId(context);
            instance = new SessionDBHelper(context);
        }
        return instance;
    }

    /**
     * Synchronized together with the counter so that two concurrent first callers cannot both see
     * 1 and open twice. Later callers only raise the count and share the same handle.
     */
    public synchronized void openDatabase() {
        if (mOpenCounter.incrementAndGet() == 1) {
            // Opening new database
            mDatabase = getWritableDatabase();
        }
    }

    /**
     * Must be paired with an earlier openDatabase. At count 1 it closes the handle. A call made at
     * count 0 would push the counter to -1, and the next open would then reach 0 rather than 1 and
     * would not open the handle.
     */
    public synchronized void closeDatabase() {

        if (mOpenCounter.decrementAndGet() == 0) {
            // Closing database
            mDatabase.close();
            // Cleared so that code calling a data method after the final close fails at once
            // rather than using a closed handle.
            mDatabase = null;
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the per-user file has no table yet.
        db.execSQL(CREATE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Ignores oldVersion and newVersion entirely. Every upgrade drops all rows and recreates
        // an empty table through onCreate.
        db.execSQL(DROP_TABLE);
        onCreate(db);
    }

    /**
     * All sessions are written in one transaction. On any exception the stack trace is printed and
     * the exception swallowed, setTransactionSuccessful is skipped, and endTransaction rolls back
     * every session in the batch, including those processed before the failure. An empty list
     * commits an empty transaction.
     */
    public synchronized void updateOrInsertSessions(List<SessionModel> sessions) {
        try {
            mDatabase.beginTransaction();
            for (SessionModel sessionModel : sessions) {
                updateOrInsertSession(sessionModel);
            }
            mDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                // endTransaction has to run even after a failure so the transaction does not stay
                // open on the shared handle. A failure inside it is only printed.
                if (mDatabase != null) {
                    mDatabase.endTransaction();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same transaction and rollback pattern as updateOrInsertSessions, but each element goes
     * through the hist upsert. The loop variable's type shows that HistSessionModel is used as a
     * SessionModel.
     */
    public synchronized void updateOrInsertHistSessions(List<HistSessionModel> sessions) {
        try {
            mDatabase.beginTransaction();
            for (SessionModel sessionModel : sessions) {
                updateOrInsertHisSession(sessionModel);
            }
            mDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (mDatabase != null) {
                    mDatabase.endTransaction();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Update only: sessions that have no row are skipped silently and nothing is inserted. A
     * failure rolls back the whole batch, as in the other batch methods.
     */
    public void updateMessageSessions(List<SessionModel> sessions) {
        try {
            mDatabase.beginTransaction();
            for (SessionModel messageSessionModel : sessions) {
                updateMessageSession(messageSessionModel);
            }
            mDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (mDatabase != null) {
                    mDatabase.endTransaction();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * updateSession returns the number of rows changed, and 0 triggers an insert. For the types
     * isAbstractSession accepts, the update matches on type alone. For example, a session of type
     * "5" with id "a" overwrites an existing type "5" row whose id is "b", including its id, so
     * this path keeps one row per such type.
     */
    public synchronized void updateOrInsertSession(SessionModel sessionModel) {
        if (updateSession(sessionModel) == 0) {
            insertSession(sessionModel);
        }
    }

    /**
     * Uses the hist update, which keeps some stored values. The insert fallback still writes every
     * field, so a new row stores a zero unread count or empty content as given.
     */
    public synchronized void updateOrInsertHisSession(SessionModel sessionModel) {
        if (updateHisSession(sessionModel) == 0) {
            insertSession(sessionModel);
        }
    }

    /**
     * Overwrites identity, display, pin, mute and send fields every time. Unread count, content
     * and chat id are written only when non-zero or non-empty. For example, an incoming count of 0
     * and empty content leave a stored count of 3 and the last content unchanged, while the
     * timestamp is still overwritten.
     */
    private int updateHisSession(SessionModel sessionModel) {
        ContentValues initialValues = new ContentValues();
        initialValues.put(SESSION_ID, sessionModel.getSessionId());
        initialValues.put(SESSION_TYPE, sessionModel.getSessionType());
        initialValues.put(SESSION_NAME, sessionModel.getSessionName());
        initialValues.put(SESSION_AVATAR, sessionModel.getSessionAvatar());
        initialValues.put(IS_TOP, sessionModel.getIsTop());

        initialValues.put(TOP_DATE, sessionModel.getTopDate());
        initialValues.put(IS_SLIENT, sessionModel.getIsSlient());
        initialValues.put(TIME_STAMP, sessionModel.getTimeStamp());

        if (sessionModel.getNoReadCnt() != 0) {
            initialValues.put(NOREAD_CNT, sessionModel.getNoReadCnt());
        }
        if (!TextUtils.isEmpty(sessionModel.getContent())) {
            initialValues.put(CONTENT, sessionModel.getContent());
        }
        if (!TextUtils.isEmpty(sessionModel.getChatId())) {
            initialValues.put(CHAT_ID, sessionModel.getChatId());
        }
        initialValues.put(SEND_SUCCESS, sessionModel.getSendSuccess());
        initialValues.put(SEND_STATE, sessionModel.getSendState());
        initialValues.put(VERIFY_TYPE, sessionModel.getVerifyType());
        initialValues.put(AUDIO_MESSAGE_RED, sessionModel.getAudioMessageRed());
        initialValues.put(SENDER_ID, sessionModel.getSenderId());
        initialValues.put(SENDER_NAME, sessionModel.getSenderName());

        boolean isAbstractSession = isAbstractSession(sessionModel);
        // Types that isAbstractSession accepts match on sessionType alone; all others need both
        // type and id. The args array has to follow the placeholder order type, then id.
        String whereClause = isAbstractSession ? SESSION_TYPE + "=?" : SESSION_TYPE + "=?" + " AND " + SESSION_ID + "=?";
        String[] whereArgs = isAbstractSession ? new String[]{sessionModel.getSessionType()} : new String[]{sessionModel.getSessionType(), sessionModel.getSessionId()};

        return mDatabase.update(TABLE_NAME, initialValues, whereClause, whereArgs);
    }

    /**
     * Returns true only when the type is "5", "6", "50" or "10". A null model or null type gives
     * false. The key-based methods use SessionHelper.isAbstractSession instead. If the two
     * disagreed for some type, a row written under one key shape would not be found under the
     * other.
     */
    private boolean isAbstractSession(SessionModel sessionModel) {
        boolean result = false;
        if (sessionModel != null) {
            String type = sessionModel.getSessionType();
            if ("5".equals(type)
                    || "6".equals(type)
                    || "50"
                    .equals(type)
                    || "10".equals(type))
                result = true;
        }
        return result;
    }

    /**
     * Sets the unread count on every matching row, which for type-only keys means all rows of that
     * type. Returns true when at least one row changed and false when the session has no row. No
     * row is inserted.
     */
    public synchronized boolean updateSessionRead(MSessionKey sessionKey, long noReadCnt) {
        ContentValues cv = new ContentValues();
        cv.put(NOREAD_CNT, noReadCnt);
        boolean isAbstractSession = SessionHelper.isAbstractSession(sessionKey);
        String whereClause = isAbstractSession ? SESSION_TYPE + "=?" : SESSION_TYPE + "=?" + " AND " + SESSION_ID + "=?";
        String[] whereArgs = isAbstractSession ? new String[]{sessionKey.getSessionType()} : new String[]{sessionKey.getSessionType(), sessionKey.getSessionId()};

        int effect = mDatabase.update(TABLE_NAME, cv, whereClause, whereArgs);
        return effect != 0;
    }

    /**
     * Writes the pin flag and pin date together, so a single call never leaves them out of step.
     * Matching rows and the return value behave as in updateSessionRead.
     */
    public synchronized boolean updateSessionTop(MSessionKey sessionKey, int isTop, long topDate) {
        ContentValues cv = new ContentValues();
        cv.put(IS_TOP, isTop);
        cv.put(TOP_DATE, topDate);
        boolean isAbstractSession = SessionHelper.isAbstractSession(sessionKey);
        String whereClause = isAbstractSession ? SESSION_TYPE + "=?" : SESSION_TYPE + "=?" + " AND " + SESSION_ID + "=?";
        String[] whereArgs = isAbstractSession ? new String[]{sessionKey.getSessionType()} : new String[]{sessionKey.getSessionType(), sessionKey.getSessionId()};

        int effect = mDatabase.update(TABLE_NAME, cv, whereClause, whereArgs);
        return effect != 0;
    }

    /**
     * Full overwrite of every column except dbId, including null, zero and empty values. This is
     * the opposite of updateHisSession, which keeps stored values when incoming ones are empty.
     */
    private int updateSession(SessionModel sessionModel) {
        ContentValues initialValues = new ContentValues();
        initialValues.put(SESSION_ID, sessionModel.getSessionId());
        initialValues.put(SESSION_TYPE, sessionModel.getSessionType());
        initialValues.put(SESSION_NAME, sessionModel.getSessionName());
        initialValues.put(SESSION_AVATAR, sessionModel.getSessionAvatar());
        initialValues.put(TIME_STAMP, sessionModel.getTimeStamp());
        initialValues.put(NOREAD_CNT, sessionModel.getNoReadCnt());
        initialValues.put(IS_TOP, sessionModel.getIsTop());
        initialValues.put(TOP_DATE, sessionModel.getTopDate());
        initialValues.put(IS_SLIENT, sessionModel.getIsSlient());
        initialValues.put(CONTENT, sessionModel.getContent());
        initialValues.put(CHAT_ID, sessionModel.getChatId());
        initialValues.put(SEND_SUCCESS, sessionModel.getSendSuccess());
        initialValues.put(SEND_STATE, sessionModel.getSendState());
        initialValues.put(VERIFY_TYPE, sessionModel.getVerifyType());
        initialValues.put(AUDIO_MESSAGE_RED, sessionModel.getAudioMessageRed());
        initialValues.put(SENDER_ID, sessionModel.getSenderId());
        initialValues.put(SENDER_NAME, sessionModel.getSenderName());

        boolean isAbstractSession = isAbstractSession(sessionModel);
        String whereClause = isAbstractSession ? SESSION_TYPE + "=?" : SESSION_TYPE + "=?" + " AND " + SESSION_ID + "=?";
        String[] whereArgs = isAbstractSession ? new String[]{sessionModel.getSessionType()} : new String[]{sessionModel.getSessionType(), sessionModel.getSessionId()};

        return mDatabase.update(TABLE_NAME, initialValues, whereClause, whereArgs);
    }

    /**
     * Touches only name, avatar, pin and mute columns, leaving last-message fields intact. Returns
     * the number of rows changed and never inserts, so 0 means the session is not stored.
     */
    public synchronized int updateObjectSession(SessionModel sessionModel) {
        ContentValues initialValues = new ContentValues();
        initialValues.put(SESSION_NAME, sessionModel.getSessionName());
        initialValues.put(SESSION_AVATAR, sessionModel.getSessionAvatar());
        initialValues.put(IS_TOP, sessionModel.getIsTop());
        initialValues.put(TOP_DATE, sessionModel.getTopDate());
        initialValues.put(IS_SLIENT, sessionModel.getIsSlient());

        boolean isAbstractSession = isAbstractSession(sessionModel);
        String whereClause = isAbstractSession ? SESSION_TYPE + "=?" : SESSION_TYPE + "=?" + " AND " + SESSION_ID + "=?";
        String[] whereArgs = isAbstractSession ? new String[]{sessionModel.getSessionType()} : new String[]{sessionModel.getSessionType(), sessionModel.getSessionId()};

        return mDatabase.update(TABLE_NAME, initialValues, whereClause, whereArgs);
    }

    /**
     * Touches only the last-message and send-status columns and leaves name, avatar, pin and mute
     * as stored. Returns the number of rows changed and does not insert when there is no match.
     */
    public synchronized int updateMessageSession(SessionModel sessionModel) {
        ContentValues initialValues = new ContentValues();
        initialValues.put(TIME_STAMP, sessionModel.getTimeStamp());
        initialValues.put(NOREAD_CNT, sessionModel.getNoReadCnt());
        initialValues.put(CONTENT, sessionModel.getContent());
        initialValues.put(CHAT_ID, sessionModel.getChatId());
        initialValues.put(SEND_SUCCESS, sessionModel.getSendSuccess());
        initialValues.put(SEND_STATE, sessionModel.getSendState());
        initialValues.put(VERIFY_TYPE, sessionModel.getVerifyType());
        initialValues.put(AUDIO_MESSAGE_RED, sessionModel.getAudioMessageRed());
        initialValues.put(SENDER_ID, sessionModel.getSenderId());
        initialValues.put(SENDER_NAME, sessionModel.getSenderName());

        boolean isAbstractSession = isAbstractSession(sessionModel);
        String whereClause = isAbstractSession ? SESSION_TYPE + "=?" : SESSION_TYPE + "=?" + " AND " + SESSION_ID + "=?";
        String[] whereArgs = isAbstractSession ? new String[]{sessionModel.getSessionType()} : new String[]{sessionModel.getSessionType(), sessionModel.getSessionId()};

        return mDatabase.update(TABLE_NAME, initialValues, whereClause, whereArgs);
    }

    /**
     * Returns the unread count of the first matching row, or 0 when there is no row. Type-only
     * keys may match several rows, and with no ORDER BY the row read is whichever SQLite returns
     * first.
     */
    public long getSessionNoCount(MSessionKey sessionKey) {
        boolean isAbstractSession = SessionHelper.isAbstractSession(sessionKey);
        String whereClause = isAbstractSession ?
                SESSION_TYPE + "=?" : SESSION_TYPE + "=?" +
                " AND " + SESSION_ID + "=?";
        String[] whereArgs = isAbstractSession
                ? new String[]{sessionKey.getSessionType()} : new String[]{sessionKey.getSessionType(), sessionKey.getSessionId()};
        Cursor c = mDatabase.query(TABLE_NAME, new String[]{NOREAD_CNT}, whereClause, whereArgs, null, null, null);
        long count = 0;

        // On a fresh cursor, moveToNext moves to the first row and returns false when the result
        // is empty.
        if (c.moveToNext()) {
            count = c.getLong(c.getColumnIndex(NOREAD_CNT));
        }

        c.close();
        return count;
    }

    /**
     * 插入数据
     */
    public synchronized void insertSession(SessionModel sessionModel) {

        // Writes every column and is the insert fallback for both upserts. It performs no
        // existing-row check, so a direct call always adds a new row with a fresh autoincrement
        // dbId.
        ContentValues initialValues = new ContentValues();
        initialValues.put(SESSION_ID, sessionModel.getSessionId());
        initialValues.put(SESSION_TYPE, sessionModel.getSessionType());
        initialValues.put(SESSION_NAME, sessionModel.getSessionName());
        initialValues.put(SESSION_AVATAR, sessionModel.getSessionAvatar());
        initialValues.put(TIME_STAMP, sessionModel.getTimeStamp());
        initialValues.put(NOREAD_CNT, sessionModel.getNoReadCnt());
        initialValues.put(IS_TOP, sessionModel.getIsTop());
        initialValues.put(TOP_DATE, sessionModel.getTopDate());
        initialValues.put(IS_SLIENT, sessionModel.getIsSlient());
        initialValues.put(CONTENT, sessionModel.getContent());
        initialValues.put(CHAT_ID, sessionModel.getChatId());
        initialValues.put(SEND_SUCCESS, sessionModel.getSendSuccess());
        initialValues.put(SEND_STATE, sessionModel.getSendState());
        initialValues.put(VERIFY_TYPE, sessionModel.getVerifyType());
        initialValues.put(AUDIO_MESSAGE_RED, sessionModel.getAudioMessageRed());

        initialValues.put(SENDER_ID, sessionModel.getSenderId());
        initialValues.put(SENDER_NAME, sessionModel.getSenderName());

        mDatabase.insert(TABLE_NAME, null, initialValues);
    }

    /**
     * A null where clause updates every row, so this zeroes the unread count of every session in
     * the table.
     */
    public synchronized void readAll() {
        ContentValues cv = new ContentValues();
        cv.put(NOREAD_CNT, 0);
        mDatabase.update(TABLE_NAME, cv, null, null);
    }

    /**
     * Returns only rows of type "7", newest timestamp first. The where clause fixes the type, so
     * the "8" branch never matches here and every contact gets type "1". Prefixing the empty
     * string turns the first-letter result into a String so toUpperCase can be applied.
     */
    public List<ContactsModel> getPrivateContactsModels() {
        List<ContactsModel> container = new ArrayList<>();
        String w = SESSION_TYPE + "=?";
        String[] a = new String[]{"7"};
        Cursor c = mDatabase.query(TABLE_NAME, new String[]{SESSION_ID, SESSION_TYPE, SESSION_NAME, SESSION_AVATAR}, w, a, null, null, TIME_STAMP + " desc");
        while (c.moveToNext()) {
            ContactsModel cm = new ContactsModel();
            cm.setId(c.getString(c.getColumnIndex(SESSION_ID)));
            String sType = c.getString(c.getColumnIndex(SESSION_TYPE));
            cm.setType("8".equals(sType) ? "3" : "1");
            cm.setAvatar(c.getString(c.getColumnIndex(SESSION_AVATAR)));
            cm.setName(c.getString(c.getColumnIndex(SESSION_NAME)));
            cm.setLetter(("" + StringUtils.getFirstLetter(cm.getName())).toUpperCase());
            container.add(cm);
        }
        c.close();
        return container;
    }

    /**
     * Returns rows of type "7" or "8", newest first. Type "8" maps to contact type "3" and "7"
     * maps to "1". Unlike getPrivateContactsModels, no index letter is set.
     */
    public List<ContactsModel> getContactsModels() {
        List<ContactsModel> container = new ArrayList<>();
        String w = SESSION_TYPE + "=?" + " OR " + SESSION_TYPE + "=?";
        String[] a = new String[]{"7", "8"};
        Cursor c = mDatabase.query(TABLE_NAME, new String[]{SESSION_ID, SESSION_TYPE, SESSION_NAME, SESSION_AVATAR}, w, a, null, null, TIME_STAMP + " desc");
        while (c.moveToNext()) {
            ContactsModel cm = new ContactsModel();
            cm.setId(c.getString(c.getColumnIndex(SESSION_ID)));
            String sType = c.getString(c.getColumnIndex(SESSION_TYPE));
            cm.setType("8".equals(sType) ? "3" : "1");
            cm.setAvatar(c.getString(c.getColumnIndex(SESSION_AVATAR)));
            cm.setName(c.getString(c.getColumnIndex(SESSION_NAME)));
            container.add(cm);
        }

        c.close();
        return container;
    }

    /**
     * Returns every row in storage order, since no ORDER BY is given. getSessionModels closes the
     * cursor.
     */
    public List<SessionModel> getMessageSessionModelList() {
        Cursor c = mDatabase.query(TABLE_NAME, ALL_COLUMNS, null, null, null, null, null);
        List<SessionModel> sessionModels = getSessionModels(c);
        return sessionModels;
    }

    /**
     * Returns null when no row matches. For type-only keys, only the first matching row is
     * returned.
     */
    public SessionModel getSessionModelBySessionKey(MSessionKey sessionKey) {
        String w;
        SessionModel m;
        boolean isAbstractSession = SessionHelper.isAbstractSession(sessionKey);
        w = isAbstractSession ?
                SESSION_TYPE + "=?" : SESSION_TYPE + "=?" +
                " AND " + SESSION_ID + "=?";
        String[] a = isAbstractSession
                ? new String[]{sessionKey.getSessionType()} : new String[]{sessionKey.getSessionType(), sessionKey.getSessionId()};
        Cursor c = mDatabase.query(TABLE_NAME, ALL_COLUMNS, w, a, null, null, null);
        m = getSessionModel(c);
        return m;
    }

    /**
     * Builds one key per stored row, passing type, id and chat id in constructor order. Several
     * rows of a type-only type give several keys.
     */
    public List<MSessionKey> getMSessionKeyList() {
        String[] columns = new String[]{SESSION_ID, SESSION_TYPE, CHAT_ID};
        Cursor c = mDatabase.query(TABLE_NAME, columns, null, null, null, null, null);
        ArrayList<MSessionKey> list = new ArrayList<>();
        while (c.moveToNext()) {
            String sessionId = c.getString(c.getColumnIndex(SESSION_ID));
            String sessionType = c.getString(c.getColumnIndex(SESSION_TYPE));
            String chatId = c.getString(c.getColumnIndex(CHAT_ID));
            list.add(new MSessionKey(sessionType, sessionId, chatId));
        }
        c.close();
        return list;
    }

    /**
     * The type is hard-coded rather than read, because the where clause already limits rows to
     * type "8".
     */
    public List<MSessionKey> getGroupMSessionKey() {
        String[] columns = new String[]{SESSION_ID, CHAT_ID};
        Cursor c = mDatabase.query(TABLE_NAME, columns, SESSION_TYPE + "=?", new String[]{"8"}, null, null, null);
        ArrayList<MSessionKey> list = new ArrayList<>();
        while (c.moveToNext()) {
            String sessionId = c.getString(c.getColumnIndex(SESSION_ID));
            String sessionType = "8";
            String chatId = c.getString(c.getColumnIndex(CHAT_ID));
            list.add(new MSessionKey(sessionType, sessionId, chatId));
        }
        c.close();
        return list;
    }

    /**
     * Returns the chat id stored on the first matching row. The result is null when no row matches
     * or when the column holds null.
     */
    public String getLastMessageId(MSessionKey sessionKey) {
        String w;
        boolean isAbstractSession = SessionHelper.isAbstractSession(sessionKey);
        w = isAbstractSession ?
                SESSION_TYPE + "=?" : SESSION_TYPE + "=?" +
                " AND " + SESSION_ID + "=?";
        String[] a = isAbstractSession
                ? new String[]{sessionKey.getSessionType()} : new String[]{sessionKey.getSessionType(), sessionKey.getSessionId()};
        Cursor c = mDatabase.query(TABLE_NAME, new String[]{CHAT_ID}, w, a, null, null, null);
        String messageId = null;
        if (c.moveToNext()) {
            messageId = c.getString(c.getColumnIndex(CHAT_ID));
        }
        c.close();
        return messageId;
    }

    /**
     * Runs one query per key. Keys with no row are skipped, so the result can be shorter than the
     * input but keeps its order. A repeated key yields the same session twice.
     */
    public List<SessionModel> getSessionModelListBySessionKeys(List<MSessionKey> sessionKeys) {
        List<SessionModel> list = new ArrayList<>();
        for (MSessionKey k : sessionKeys) {
            SessionModel sm = getSessionModelBySessionKey(k);
            if (sm != null) {
                list.add(sm);
            }
        }
        return list;
    }

    /**
     * For type-only keys this deletes every row of that type. Returns the number of rows removed.
     */
    public synchronized int deleteSession(MSessionKey sessionKey) {
        boolean isAbstractSession = SessionHelper.isAbstractSession(sessionKey);
        String whereClause = isAbstractSession
                ? SESSION_TYPE + "=?" : SESSION_TYPE + "=?" + " AND " + SESSION_ID + "=?";
        String[] whereArgs = isAbstractSession
                ? new String[]{sessionKey.getSessionType()} : new String[]{sessionKey.getSessionType(), sessionKey.getSessionId()};

        return mDatabase.delete(TABLE_NAME, whereClause, whereArgs);
    }

    /**
     * Removes all rows of the given type regardless of key shape and returns the count removed.
     */
    public synchronized int deleteSessionByType(String sessionType) {
        String whereClause = SESSION_TYPE + "=?";
        String[] whereArgs = new String[]{sessionType};
        return mDatabase.delete(TABLE_NAME, whereClause, whereArgs);
    }

    /**
     * Consumes the cursor and closes it, so callers must not reuse it. Every column read here must
     * be in the cursor's projection, which is why callers pass ALL_COLUMNS. dbId is never copied
     * into the model.
     */
    private ArrayList<SessionModel> getSessionModels(Cursor c) {
        ArrayList<SessionModel> list = new ArrayList<>();
        while (c.moveToNext()) {
            SessionModel model = new SessionModel();
            model.setSessionId(c.getString(c.getColumnIndex(SESSION_ID)));
            model.setSessionType(c.getString(c.getColumnIndex(SESSION_TYPE)));
            model.setSessionName(c.getString(c.getColumnIndex(SESSION_NAME)));
            model.setSessionAvatar(c.getString(c.getColumnIndex(SESSION_AVATAR)));
            model.setTimeStamp(c.getLong(c.getColumnIndex(TIME_STAMP)));
            model.setNoReadCnt(c.getLong(c.getColumnIndex(NOREAD_CNT)));
            model.setIsTop(c.getInt(c.getColumnIndex(IS_TOP)));
            model.setTopDate(c.getLong(c.getColumnIndex(TOP_DATE)));
            model.setIsSlient(c.getInt(c.getColumnIndex(IS_SLIENT)));
            model.setContent(c.getString(c.getColumnIndex(CONTENT)));
            model.setChatId(c.getString(c.getColumnIndex(CHAT_ID)));
            model.setSendSuccess(c.getInt(c.getColumnIndex(SEND_SUCCESS)));
            model.setSendState(c.getInt(c.getColumnIndex(SEND_STATE)));
            model.setVerifyType(c.getInt(c.getColumnIndex(VERIFY_TYPE)));
            model.setAudioMessageRed(c.getInt(c.getColumnIndex(AUDIO_MESSAGE_RED)));
            model.setSenderId(c.getString(c.getColumnIndex(SENDER_ID)));
            model.setSenderName(c.getString(c.getColumnIndex(SENDER_NAME)));
            list.add(model);
        }
        c.close();
        return list;
    }

    /**
     * Reads at most the first row, closes the cursor, and returns null when it is empty.
     */
    private SessionModel getSessionModel(Cursor c) {
        SessionModel model = null;
        if (c.moveToNext()) {
            model = new SessionModel();
            model.setSessionId(c.getString(c.getColumnIndex(SESSION_ID)));
            model.setSessionType(c.getString(c.getColumnIndex(SESSION_TYPE)));
            model.setSessionName(c.getString(c.getColumnIndex(SESSION_NAME)));
            model.setSessionAvatar(c.getString(c.getColumnIndex(SESSION_AVATAR)));
            model.setTimeStamp(c.getLong(c.getColumnIndex(TIME_STAMP)));
            model.setNoReadCnt(c.getLong(c.getColumnIndex(NOREAD_CNT)));
            model.setIsTop(c.getInt(c.getColumnIndex(IS_TOP)));
            model.setTopDate(c.getLong(c.getColumnIndex(TOP_DATE)));
            model.setIsSlient(c.getInt(c.getColumnIndex(IS_SLIENT)));
            model.setContent(c.getString(c.getColumnIndex(CONTENT)));
            model.setChatId(c.getString(c.getColumnIndex(CHAT_ID)));
            model.setSendSuccess(c.getInt(c.getColumnIndex(SEND_SUCCESS)));
            model.setSendState(c.getInt(c.getColumnIndex(SEND_STATE)));
            model.setVerifyType(c.getInt(c.getColumnIndex(VERIFY_TYPE)));
            model.setAudioMessageRed(c.getInt(c.getColumnIndex(AUDIO_MESSAGE_RED)));
            model.setSenderId(c.getString(c.getColumnIndex(SENDER_ID)));
            model.setSenderName(c.getString(c.getColumnIndex(SENDER_NAME)));
        }
        c.close();
        return model;
    }

    /**
     * Deletes every row but keeps the table and the per-user file.
     */
    public void clearDB() {
        mDatabase.delete(TABLE_NAME, null, null);
    }

    /**
     * Only drops the singleton reference, so the next getInstance builds a new helper. The old
     * helper's handle and open counter are left as they were, so close it first if it was opened.
     */
    public static void reset() {
        instance = null;
    }

}
