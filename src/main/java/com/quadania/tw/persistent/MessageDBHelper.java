/*
 * Keeps one per-user WCDB database that holds both chat and system messages, and sends each call
 * to one of two DAOs. getInstance rebuilds the helper whenever no instance exists or the stored
 * user id no longer matches the current account, so each account gets its own file. Callers must
 * pair openDatabase with closeDatabase: the first open hands the writable database to both DAOs,
 * and the last close releases it. Session types "7" and "8", and send types 4 and 5, go to the
 * chat DAO; every other value goes to the system DAO, and aggregate calls merge or sum both.
 */
package com.quadania.tw.persistent;

import android.content.Context;
import android.text.TextUtils;

import com.braredex.chat.socket.Util.common.LogUtil;
import com.braredex.chat.socket.manager.account.AccountManager;
import com.tencent.wcdb.database.SQLiteDatabase;
import com.tencent.wcdb.database.SQLiteOpenHelper;
import com.quadania.tw.MyApplication;
import com.quadania.tw.db.DBHelper;
import com.quadania.tw.model.MSessionKey;
import com.quadania.tw.persistent.obj.MessageBase;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 消息中心数据库帮助类
 */
public class MessageDBHelper extends SQLiteOpenHelper {
    public static final int DATABASE_VERSION = 7;
    public static final String DATABASE_NAME = "message.db";
    /**
     * Shared across all callers; reset clears it, and the next getInstance builds a fresh helper.
     */
    private static MessageDBHelper instance;
    /**
     * Static because the constructor's super call reads it to name the file before any instance
     * field exists.
     */
    private static String mUserId;

    /**
     * For example, if getUserDbId returns "42", the helper opens "42_message.db". After the
     * account changes, the comparison fails and a new helper is built for the new user's file.
     */
    public static synchronized MessageDBHelper getInstance(Context context) {
        if (null == instance || !TextUtils.equals(mUserId,
                String.valueOf(AccountManager.getInst().getUserId()))) {
            // This must be set before the constructor runs, because the file name is built from it
            // inside super.
            mUserId = DBHelper.getUserDbId(context);
            instance = new MessageDBHelper(context);
        }
        return instance;
    }

    private final Context mContext;
    private ChatMessageDao mChatMessageDao;
    private SysMessageDao mSysMessageDao;
    /**
     * Counts openDatabase calls that are not yet matched by a close. The shared handle stays open
     * while the count is above zero.
     */
    private final AtomicInteger mOpenCounter = new AtomicInteger();
    private SQLiteDatabase mDatabase;

    /**
     * The DAOs are created here so that onCreate and onUpgrade, which getWritableDatabase may
     * trigger, can delegate to them.
     */
    private MessageDBHelper(Context context) {
        super(context, mUserId + "_" + DATABASE_NAME, null, DATABASE_VERSION);
        mContext = context;
        mChatMessageDao = new ChatMessageDao(mContext);
        mSysMessageDao = new SysMessageDao(mContext);
    }

    /**
     * Replaces the instance without checking the account. It reuses the mUserId left by the last
     * getInstance call, and if that is still null the file is named "null_message.db".
     */
    public synchronized static void init(Context context) {
        instance = new MessageDBHelper(context);
    }

    /**
     * Only the call that takes the count from 0 to 1 opens the database. If opening throws, the
     * error is logged, but the count still rises, so a matching closeDatabase is still required.
     */
    public synchronized void openDatabase() {
        if (mOpenCounter.incrementAndGet() == 1) {
            try {
                // This may run onCreate or onUpgrade first, and both delegate table work to the
                // two DAOs.
                mDatabase = getWritableDatabase();
                mChatMessageDao.setDatabase(mDatabase);
                mSysMessageDao.setDatabase(mDatabase);
            } catch (Exception e) {
                LogUtil.exception(e);
            }
        }
    }

    /**
     * Only the close that brings the count back to 0 releases the handle. The null check covers an
     * open that failed and left mDatabase unset.
     */
    public synchronized void closeDatabase() {
        if (mOpenCounter.decrementAndGet() == 0) {
            if (mDatabase != null) {
                mDatabase.close();
                mDatabase = null;
            }
        }
    }

    /**
     * Each call pushes the current handle into the DAO, which is null if the database is not open.
     * If the DAO was never built, it is created with the application context.
     */
    public ChatMessageDao getChatDao() {
        if (mChatMessageDao != null) {
            mChatMessageDao.setDatabase(mDatabase);
        } else {
            mChatMessageDao = new ChatMessageDao(MyApplication
                    .getAppInstance().getApplication());
            mChatMessageDao.setDatabase(mDatabase);
        }
        return mChatMessageDao;
    }

    public SysMessageDao getSysDao() {
        if (mSysMessageDao != null) {
            mSysMessageDao.setDatabase(mDatabase);
        } else {
            mSysMessageDao = new SysMessageDao(MyApplication.getAppInstance()
                    .getApplication());
            mSysMessageDao.setDatabase(mDatabase);
        }
        return mSysMessageDao;
    }

    /**
     * Both DAOs create their tables in the same database file.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        mChatMessageDao.onCreate(db);
        mSysMessageDao.onCreate(db);
    }

    /**
     * Each DAO handles its own schema migration from oldVersion to the current DATABASE_VERSION.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        mChatMessageDao.onUpgrade(db, oldVersion, newVersion);
        mSysMessageDao.onUpgrade(db, oldVersion, newVersion);
    }

    public static void reset() {
        instance = null;
    }

    /**
     * 获取消息中心列表里所有 消息对象map<key,messageBase>
     *
     * @return map
     */
    public Map<MSessionKey, MessageBase> getSessionCenterMessagesMap(Context context) {
        // The system entries are added into the chat DAO's map, so a system entry replaces any
        // chat entry with an equal key.
        Map<MSessionKey, MessageBase> maps = mChatMessageDao.getSessionChatMessagesMap(context);
        Map<MSessionKey, MessageBase> sysMaps = mSysMessageDao.getSessionSysMessagesMap(context);
        maps.putAll(sysMaps);
        return maps;
    }

    /**
     * 恢复消息中心列表时 获取会话的未读数列表 map<key,long>
     * 会话类型 "7"、"8" 查聊天表，其余查系统消息表
     */
    public Map<MSessionKey, Long> getSessionCenterNoReadMap(List<MSessionKey> keys) {
        // Splits keys by table. For example, keys of type "7" and "3" put the first in chatKeys
        // and the second in sysKeys, and each DAO counts only its own keys.
        List<MSessionKey> chatKeys = new ArrayList<MSessionKey>();
        List<MSessionKey> sysKeys = new ArrayList<MSessionKey>();
        for (MSessionKey key : keys) {
            if ("7".equals(key.getSessionType()) || "8".equals(key.getSessionType())) {
                chatKeys.add(key);
            } else {
                sysKeys.add(key);
            }
        }
        Map<MSessionKey, Long> returnMaps = mChatMessageDao.getSessionCenterNoReadMap(chatKeys);
        returnMaps.putAll(mSysMessageDao.getSessionCenterNoReadMap(sysKeys));
        return returnMaps;
    }


    /**
     * Uses the same routing by session type as getSessionCenterNoReadMap, but with no check on the
     * session id.
     */
    public MessageBase getLastMessageBySession(MSessionKey key) {
        return ("7".equals(key.getSessionType()) || "8".equals(key.getSessionType())) ? mChatMessageDao.getLastMessageBySessionKey(key) : mSysMessageDao
                .getLastMessageBySessionKey(key);
    }

    public long getNoReadBySession(MSessionKey key) {
        return ("7".equals(key.getSessionType()) || "8".equals(key.getSessionType())) ? mChatMessageDao.getNoReadNumBySession(key) : mSysMessageDao.getNoReadNumBySession(key);
    }


    /**
     * Marks both tables read. Only the system DAO receives isNeedSend.
     */
    public void readAll(Context context, String userEntrance, boolean isNeedSend) {
        mChatMessageDao.setReadAll(context, userEntrance);
        mSysMessageDao.setReadAll(context, userEntrance, isNeedSend);
    }


    // 消息类型 4、5 走聊天表，其余走系统消息表
    public int readMessage(Context context, String userEntrance, int sendType, String messageId) {
        // Send types 4 and 5 are looked up in the chat table. Any other value, for example 1, goes
        // to the system table.
        return (4 == sendType
                || 5 == sendType) ? mChatMessageDao.readMessage(context, userEntrance, sendType, messageId) : mSysMessageDao.readMessage(context, userEntrance, sendType, messageId);
    }


    public int readMessageFront(int sendType, String userEntrance, String messageId) {
        return (4 == sendType
                || 5 == sendType) ? mChatMessageDao.readMessageFront(sendType, userEntrance, messageId) : mSysMessageDao.readMessageFront(sendType, userEntrance, messageId);
    }


    public boolean deleteMessage(Context context, String userEntrance, int messageType, String messageId) {
        return (4 == messageType
                || 5 == messageType) ? mChatMessageDao.deleteMessage(context, userEntrance, messageType, messageId) : mSysMessageDao.deleteMessage(context, userEntrance, messageType, messageId);
    }

    /**
     * 获取最后一条消息
     */
    public MessageBase getLastMessageBySessionKey(MSessionKey key) {
        // For chat sessions with an empty session id, this returns null without querying. System
        // sessions are always queried.
        if ("7".equals(key.getSessionType()) || "8".equals(key.getSessionType())) {
            return TextUtils.isEmpty(key.getSessionId()) ? null : mChatMessageDao.getLastMessageBySessionKey(key);
        }
        return mSysMessageDao.getLastMessageBySessionKey(key);
    }


    public long getNoReadNumBySession(MSessionKey key) {
        if ("7".equals(key.getSessionType()) || "8".equals(key.getSessionType())) {
            return mChatMessageDao.getNoReadNumBySession(key);
        }
        return mSysMessageDao.getNoReadNumBySession(key);
    }

    /**
     * The total is the chat table's unread count plus the system table's unread count.
     */
    public long getMessageCenterNoReadNum() {
        return mChatMessageDao.getAllNoReadNum() + mSysMessageDao.getAllNoReadNum();
    }

    public long getAllMessageCount() {
        return mChatMessageDao.getTableCount() + mSysMessageDao.getTableCount();
    }

    /**
     * 修改消息状态
     */
    public int updateMessageNotFound(List<Long> id) {
        // This touches only the chat table.
        return mChatMessageDao.updateMessageNotFound(id);
    }
}
