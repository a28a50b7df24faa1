package com.quadania.tw.persistent;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.wcdb.database.SQLiteDatabase;
import com.tencent.wcdb.database.SQLiteStatement;
import com.quadania.tw.helper.ReadDeleteHelper;
import com.quadania.tw.model.MSessionKey;
import com.quadania.tw.model.session.SessionModel;
import com.quadania.tw.persistent.obj.MessageBase;
import com.quadania.tw.persistent.obj.SysMessageModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SysMessageDao implements ITableOper {

    public static final String TABLE_NAME = "tw_sys_message";

    public static final String ID = "id";

    public static final String MESSAGE_ID = "messageId";

    public static final String UUID = "uuid";

    public static final String CONTENT = "content";

    public static final String SENDER_ID = "senderId";

    public static final String TIME_STAMP = "timeStamp";

    public static final String READ = "read";

    public static final String TASK_ID = "taskId";

    public static final String TITLE = "title";

    public static final String SENDER_NAME = "sendName";

    public static final String SENDER_AVATAR = "sendAvatar";

    public static final String TYPE = "type";

    public static final String OPTION_ID = "optId";

    public static final String MASS_JSON = "massJson";

    public static final String SYSTEM_ID = "systemId";

    public static final String MASS_ID = "massId";

    public static final String APP_ID = "appId";

    public static final String COUNTS = "counts";

    public static final String VERIFY_ID = "verifyId";

    public static final String VERIFY_TYPE = "verifyType";

    public static final String TASK_AVATAR = "taskAvatar";

    public static final String HOME_PAGE = "homePage";

    public static final String REMARK = "remark";

    public static final String REMIND_TYPE = "remindType";

    public static final String OPERATE_TYPE = "operateType";

    public static final String REPLY_ID = "replyId";
    public static final String COMMENT_ID = "commentId";

    private SQLiteDatabase mDatabase;

    private final Context mContext;


    private static final String[] ALL_COLUMNS = {
            ID,
            MESSAGE_ID,
            UUID,
            CONTENT,
            TITLE,
            SENDER_NAME,
            SENDER_AVATAR,
            SENDER_ID,
            TIME_STAMP,
            READ,
            TYPE,
            OPTION_ID,
            MASS_JSON,
            SYSTEM_ID,
            MASS_ID,
            APP_ID,
            TASK_ID,
            COUNTS,
            VERIFY_ID,
            VERIFY_TYPE,
            TASK_AVATAR,
            HOME_PAGE,
            REMARK,
            REMIND_TYPE,
            OPERATE_TYPE,
            REPLY_ID,
            COMMENT_ID,
    };

    public SysMessageDao(Context context) {
        this.mContext = context;

    }

    public SQLiteDatabase getDatabase() {
        return mDatabase;
    }

    public void setDatabase(SQLiteDatabase database) {
        mDatabase = database;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String sql = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" + ID
                + " INTEGER PRIMARY KEY AUTOINCREMENT," + MESSAGE_ID + " TEXT," + UUID
                + " TEXT," + CONTENT + " TEXT," + TASK_ID + " TEXT," + TITLE + " TEXT," + SENDER_NAME
                + " TEXT," + TYPE + " TEXT," + SENDER_AVATAR + " TEXT," + SENDER_ID + " TEXT," + OPTION_ID + " TEXT,"
                + MASS_JSON + " TEXT," + SYSTEM_ID + " TEXT," + MASS_ID + " TEXT," + APP_ID + " TEXT," + COUNTS + " NUMBER,"
                + VERIFY_ID + " TEXT," + VERIFY_TYPE + " NUMBER," + TIME_STAMP + " NUMBER," + READ + " NUMBER," + TASK_AVATAR + " TEXT,"
                + HOME_PAGE + " TEXT," + REMIND_TYPE + " TEXT," + OPERATE_TYPE + " TEXT,"
                + REPLY_ID + " TEXT," + COMMENT_ID + " TEXT,"
                + REMARK + " TEXT);";
        db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }

    public void insertMessages(final List<SysMessageModel> models) {
        try {
            mDatabase.beginTransaction();
            for (SysMessageModel model : models) {
                String type = model.getType();
                if ("5".equals(type)) {
                    insertTaskMessage(model);
                } else if ("9".equals(type)) {
                    insertOrUpdateFlowMessageWithNoRead(model);
                } else if ("14".equals(type)) {
                    insertOrUpdateAppMessage(model);
                } else if ("6".equals(type)) {
                    insertOrUpdateMassMessage(model);
                } else if ("10".equals(type)) {
                    model.setVerifyType(1);
                    updateOnInsertMessageWithNoRead(model);
                } else if ("16".equals(type)) {
                    model.setVerifyType(2);
                    model.setType("10");
                    updateOnInsertMessageWithNoRead(model);
                } else if ("50".equals(type)) {
                    model.setVerifyType(3);
                    updateOnInsertMessageWithNoRead(model);
                } else {
                    updateOnInsertMessageWithNoRead(model);
                }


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

    public void updateOrInsertMessages(final List<SysMessageModel> models) {
        try {
            mDatabase.beginTransaction();
            for (SysMessageModel model : models) {
                updateOrInsertMessage(model);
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

    private HashMap<String, String> findMessage(String taskId) {
        Cursor cursor = mDatabase.query(TABLE_NAME, new String[]{
                        ID, MESSAGE_ID},
                TASK_ID + " =?",
                new String[]{taskId}, null, null, null);
        HashMap<String, String> maps = new HashMap<>();
        if (cursor.moveToNext()) {
            maps.put("id", cursor.getString(cursor.getColumnIndex(ID)));
            maps.put("messageId", cursor.getString(cursor.getColumnIndex(MESSAGE_ID)));
        }
        cursor.close();
        return maps;
    }

    private int updateMessageNoRead(final SysMessageModel model) {
        ContentValues cv = new ContentValues();
        cv.put(MESSAGE_ID, model.getMessageId());
        cv.put(UUID, model.getUuid());
        cv.put(SENDER_ID, model.getSenderId());
        cv.put(CONTENT, model.getContent());
        cv.put(TIME_STAMP, model.getTimeStamp());
        if (model.getRead() == 0) {
            cv.put(READ, model.getRead());
        }
        cv.put(TASK_ID, model.getTaskId());
        cv.put(TITLE, model.getTitle());
        cv.put(SENDER_NAME, model.getSenderName());
        cv.put(SENDER_AVATAR, model.getSenderAvatar());
        cv.put(TYPE, model.getType());
        cv.put(OPTION_ID, model.getOptId());
        cv.put(MASS_JSON, model.getMassJson());
        cv.put(SYSTEM_ID, model.getSystemId());
        cv.put(MASS_ID, model.getMassId());
        cv.put(APP_ID, model.getAppId());
        cv.put(COUNTS, model.getCounts());
        cv.put(VERIFY_ID, model.getVerifyId());
        cv.put(VERIFY_TYPE, model.getVerifyType());
        cv.put(TASK_AVATAR, model.getTaskAvatar());
        cv.put(HOME_PAGE, model.getHomePage());
        cv.put(REMARK, model.getRemark());
        cv.put(REMIND_TYPE, model.getRemindType());
        cv.put(OPERATE_TYPE, model.getOperateType());
        cv.put(REPLY_ID, model.getReplyId());
        cv.put(COMMENT_ID, model.getCommentId());
        return mDatabase.update(TABLE_NAME, cv, MESSAGE_ID + "=? AND " + TYPE + "=?",
                new String[]{"" + model.getMessageId(), model.getType()});
    }

    private int updateMessage(final SysMessageModel model) {
        ContentValues cv = new ContentValues();
        cv.put(MESSAGE_ID, model.getMessageId());
        cv.put(UUID, model.getUuid());
        cv.put(SENDER_ID, model.getSenderId());
        cv.put(CONTENT, model.getContent());
        cv.put(TIME_STAMP, model.getTimeStamp());
        cv.put(READ, model.getRead());
        cv.put(TASK_ID, model.getTaskId());
        cv.put(TITLE, model.getTitle());
        cv.put(SENDER_NAME, model.getSenderName());
        cv.put(SENDER_AVATAR, model.getSenderAvatar());
        cv.put(TYPE, model.getType());
        cv.put(OPTION_ID, model.getOptId());
        cv.put(MASS_JSON, model.getMassJson());
        cv.put(SYSTEM_ID, model.getSystemId());
        cv.put(MASS_ID, model.getMassId());
        cv.put(APP_ID, model.getAppId());
        cv.put(COUNTS, model.getCounts());
        cv.put(VERIFY_ID, model.getVerifyId());
        cv.put(VERIFY_TYPE, model.getVerifyType());
        cv.put(TASK_AVATAR, model.getTaskAvatar());
        cv.put(HOME_PAGE, model.getHomePage());
        cv.put(REMARK, model.getRemark());
        cv.put(REMIND_TYPE, model.getRemindType());
        cv.put(OPERATE_TYPE, model.getOperateType());
        cv.put(REPLY_ID, model.getReplyId());
        cv.put(COMMENT_ID, model.getCommentId());
        return mDatabase.update(TABLE_NAME, cv, MESSAGE_ID + "=? AND " + TYPE + "=?",
                new String[]{"" + model.getMessageId(), model.getType()});
    }

    private int updateMessage(final SysMessageModel model, String whereClause, String value) {
        ContentValues cv = new ContentValues();
        cv.put(MESSAGE_ID, model.getMessageId());
        cv.put(UUID, model.getUuid());
        cv.put(SENDER_ID, model.getSenderId());
        cv.put(CONTENT, model.getContent());
        cv.put(TIME_STAMP, model.getTimeStamp());
        cv.put(READ, model.getRead());
        cv.put(TASK_ID, model.getTaskId());
        cv.put(TITLE, model.getTitle());
        cv.put(SENDER_NAME, model.getSenderName());
        cv.put(SENDER_AVATAR, model.getSenderAvatar());
        cv.put(TYPE, model.getType());
        cv.put(OPTION_ID, model.getOptId());
        cv.put(MASS_JSON, model.getMassJson());
        cv.put(SYSTEM_ID, model.getSystemId());
        cv.put(MASS_ID, model.getMassId());
        cv.put(APP_ID, model.getAppId());
        cv.put(COUNTS, model.getCounts());
        cv.put(VERIFY_ID, model.getVerifyId());
        cv.put(VERIFY_TYPE, model.getVerifyType());
        cv.put(TASK_AVATAR, model.getTaskAvatar());
        cv.put(HOME_PAGE, model.getHomePage());
        cv.put(REMARK, model.getRemark());
        cv.put(REMIND_TYPE, model.getRemindType());
        cv.put(OPERATE_TYPE, model.getOperateType());
        cv.put(REPLY_ID, model.getReplyId());
        cv.put(COMMENT_ID, model.getCommentId());
        return mDatabase.update(TABLE_NAME, cv, whereClause + "=? AND " + TYPE + "=?",
                new String[]{value, model.getType()});
    }

    private int updateMessageWithNoRead(final SysMessageModel model, String whereClause, String value) {
        ContentValues cv = new ContentValues();
        cv.put(MESSAGE_ID, model.getMessageId());
        cv.put(UUID, model.getUuid());
        cv.put(SENDER_ID, model.getSenderId());
        cv.put(CONTENT, model.getContent());
        cv.put(TIME_STAMP, model.getTimeStamp());
        if (model.getRead() == 0) {
            cv.put(READ, model.getRead());
        }
        cv.put(TASK_ID, model.getTaskId());
        cv.put(TITLE, model.getTitle());
        cv.put(SENDER_NAME, model.getSenderName());
        cv.put(SENDER_AVATAR, model.getSenderAvatar());
        cv.put(TYPE, model.getType());
        cv.put(OPTION_ID, model.getOptId());
        cv.put(MASS_JSON, model.getMassJson());
        cv.put(SYSTEM_ID, model.getSystemId());
        cv.put(MASS_ID, model.getMassId());
        cv.put(APP_ID, model.getAppId());
        cv.put(COUNTS, model.getCounts());
        cv.put(VERIFY_ID, model.getVerifyId());
        cv.put(VERIFY_TYPE, model.getVerifyType());
        cv.put(TASK_AVATAR, model.getTaskAvatar());
        cv.put(HOME_PAGE, model.getHomePage());
        cv.put(REMARK, model.getRemark());
        cv.put(REMIND_TYPE, model.getRemindType());
        cv.put(OPERATE_TYPE, model.getOperateType());
        cv.put(REPLY_ID, model.getReplyId());
        cv.put(COMMENT_ID, model.getCommentId());
        return mDatabase.update(TABLE_NAME, cv, whereClause + "=? AND " + TYPE + "=?",
                new String[]{value, model.getType()});
    }

    public void insertTaskMessage(SysMessageModel message) {
        int result = updateMessage(message, MESSAGE_ID, message.getMessageId());
        if (result == 0) {
            insertMessage(message);
        }
    }

    public void insertMessage(final SysMessageModel model) {
        ContentValues cv = new ContentValues();
        cv.put(MESSAGE_ID, model.getMessageId());
        cv.put(UUID, model.getUuid());
        cv.put(CONTENT, model.getContent());
        cv.put(TIME_STAMP, model.getTimeStamp());
        cv.put(READ, model.getRead());
        cv.put(TASK_ID, model.getTaskId());
        cv.put(TITLE, model.getTitle());
        cv.put(SENDER_NAME, model.getSenderName());
        cv.put(SENDER_AVATAR, model.getSenderAvatar());
        cv.put(SENDER_ID, model.getSenderId());
        cv.put(TYPE, model.getType());
        cv.put(OPTION_ID, model.getOptId());
        cv.put(MASS_JSON, model.getMassJson());
        cv.put(SYSTEM_ID, model.getSystemId());
        cv.put(MASS_ID, model.getMassId());
        cv.put(APP_ID, model.getAppId());
        cv.put(COUNTS, model.getCounts());
        cv.put(VERIFY_ID, model.getVerifyId());
        cv.put(VERIFY_TYPE, model.getVerifyType());
        cv.put(TASK_AVATAR, model.getTaskAvatar());
        cv.put(HOME_PAGE, model.getHomePage());
        cv.put(REMARK, model.getRemark());
        cv.put(REMIND_TYPE, model.getRemindType());
        cv.put(OPERATE_TYPE, model.getOperateType());
        cv.put(REPLY_ID, model.getReplyId());
        cv.put(COMMENT_ID, model.getCommentId());
        mDatabase.insert(TABLE_NAME, null, cv);
    }

    public void updateOrInsertMessage(final SysMessageModel model) {
        int result = updateMessage(model);
        if (result == 0) {
            insertMessage(model);
        }
    }

    public void updateOnInsertMessageWithNoRead(final SysMessageModel model) {
        int result = updateMessageNoRead(model);
        if (result == 0) {
            insertMessage(model);
        }
    }

    private SysMessageModel getMessage(Cursor c) {
        SysMessageModel message = null;
        if (c.moveToNext()) {
            message = new SysMessageModel();
            message.setId(c.getString(c.getColumnIndex(ID)));
            message.setMessageId(c.getString(c.getColumnIndex(MESSAGE_ID)));
            message.setUuid(c.getString(c.getColumnIndex(UUID)));
            message.setContent(c.getString(c.getColumnIndex(CONTENT)));
            message.setSenderId(c.getString(c.getColumnIndex(SENDER_ID)));
            message.setTimeStamp(c.getLong(c.getColumnIndex(TIME_STAMP)));
            message.setRead(c.getInt(c.getColumnIndex(READ)));
            message.setTaskId(c.getString(c.getColumnIndex(TASK_ID)));
            message.setTitle(c.getString(c.getColumnIndex(TITLE)));
            message.setSenderName(c.getString(c.getColumnIndex(SENDER_NAME)));
            message.setSenderAvatar(c.getString(c.getColumnIndex(SENDER_AVATAR)));
            message.setType(c.getString(c.getColumnIndex(TYPE)));
            message.setOptId(c.getString(c.getColumnIndex(OPTION_ID)));
            message.setMassJson(c.getString(c.getColumnIndex(MASS_JSON)));
            message.setSystemId(c.getString(c.getColumnIndex(SYSTEM_ID)));
            message.setMassId(c.getString(c.getColumnIndex(MASS_ID)));
            message.setAppId(c.getString(c.getColumnIndex(APP_ID)));
            message.setCounts(c.getInt(c.getColumnIndex(COUNTS)));
            message.setVerifyId(c.getString(c.getColumnIndex(VERIFY_ID)));
            message.setVerifyType(c.getInt(c.getColumnIndex(VERIFY_TYPE)));
            message.setTaskAvatar(c.getString(c.getColumnIndex(TASK_AVATAR)));
            message.setHomePage(c.getString(c.getColumnIndex(HOME_PAGE)));
            message.setRemark(c.getString(c.getColumnIndex(REMARK)));
            message.setRemindType(c.getString(c.getColumnIndex(REMIND_TYPE)));
            message.setOperateType(c.getString(c.getColumnIndex(OPERATE_TYPE)));
            message.setReplyId(c.getString(c.getColumnIndex(REPLY_ID)));
            message.setCommentId(c.getString(c.getColumnIndex(COMMENT_ID)));
        }
        c.close();
        return message;
    }

    private ArrayList<SysMessageModel> getMessages(Cursor c) {
        ArrayList<SysMessageModel> messages = new ArrayList<>();
        while (c.moveToNext()) {
            SysMessageModel message = new SysMessageModel();
            message.setId(c.getString(c.getColumnIndex(ID)));
            message.setMessageId(c.getString(c.getColumnIndex(MESSAGE_ID)));
            message.setUuid(c.getString(c.getColumnIndex(UUID)));
            message.setContent(c.getString(c.getColumnIndex(CONTENT)));
            message.setSenderId(c.getString(c.getColumnIndex(SENDER_ID)));
            message.setTimeStamp(c.getLong(c.getColumnIndex(TIME_STAMP)));
            message.setRead(c.getInt(c.getColumnIndex(READ)));
            message.setTaskId(c.getString(c.getColumnIndex(TASK_ID)));
            message.setTitle(c.getString(c.getColumnIndex(TITLE)));
            message.setSenderName(c.getString(c.getColumnIndex(SENDER_NAME)));
            message.setSenderAvatar(c.getString(c.getColumnIndex(SENDER_AVATAR)));
            message.setType(c.getString(c.getColumnIndex(TYPE)));
            message.setOptId(c.getString(c.getColumnIndex(OPTION_ID)));
            message.setMassJson(c.getString(c.getColumnIndex(MASS_JSON)));
            message.setSystemId(c.getString(c.getColumnIndex(SYSTEM_ID)));
            message.setMassId(c.getString(c.getColumnIndex(MASS_ID)));
            message.setAppId(c.getString(c.getColumnIndex(APP_ID)));
            message.setCounts(c.getInt(c.getColumnIndex(COUNTS)));
            message.setVerifyId(c.getString(c.getColumnIndex(VERIFY_ID)));
            message.setVerifyType(c.getInt(c.getColumnIndex(VERIFY_TYPE)));
            message.setTaskAvatar(c.getString(c.getColumnIndex(TASK_AVATAR)));
            message.setHomePage(c.getString(c.getColumnIndex(HOME_PAGE)));
            message.setRemark(c.getString(c.getColumnIndex(REMARK)));
            message.setRemindType(c.getString(c.getColumnIndex(REMIND_TYPE)));
            message.setOperateType(c.getString(c.getColumnIndex(OPERATE_TYPE)));
            message.setReplyId(c.getString(c.getColumnIndex(REPLY_ID)));
            message.setCommentId(c.getString(c.getColumnIndex(COMMENT_ID)));
            messages.add(message);
        }
        c.close();
        return messages;
    }

    public String getLastMessageId() {
        String sql = "SELECT " + MESSAGE_ID + " FROM " + TABLE_NAME + " order by " + TIME_STAMP
                + " desc limit 1";
        Cursor c = mDatabase.rawQuery(sql, null);
        String id = null;
        if (c.moveToNext()) {
            id = c.getString(c.getColumnIndex(MESSAGE_ID));
        }
        c.close();
        return id;
    }

    public String getLastMessageIdBySendId(String sqlId) {
        String sql = "SELECT " + MESSAGE_ID + " FROM " + TABLE_NAME + " where " + SENDER_ID + " = ?"
                + " order by " + TIME_STAMP + " desc limit 1";
        Cursor c = mDatabase.rawQuery(sql, new String[]{
                sqlId
        });
        String id = null;
        if (c.moveToNext()) {
            id = c.getString(c.getColumnIndex(MESSAGE_ID));
        }
        c.close();
        return id;
    }

    public String getLastMessageIdByTaskId(String sqlId) {
        String sql =
                "SELECT " + MESSAGE_ID + " FROM " + TABLE_NAME + " where " + TYPE + "=? AND " + TASK_ID + " = ?"
                        + " order by " + TIME_STAMP + " desc limit 1";
        Cursor c = mDatabase.rawQuery(sql, new String[]{
                "5", sqlId
        });
        String id = "0";
        if (c.moveToNext()) {
            id = c.getString(c.getColumnIndex(MESSAGE_ID));
        }
        c.close();
        return id;
    }

    public String getLastMessageIdByFlowId(String sqlId) {
        String sql =
                "SELECT " + MESSAGE_ID + " FROM " + TABLE_NAME + " where " + TYPE + "=? and " + SYSTEM_ID
                        + " = ?" + " order by " + TIME_STAMP + " desc limit 1";
        Cursor c = mDatabase.rawQuery(sql, new String[]{
                "9", sqlId
        });
        String id = "0";
        if (c.moveToNext()) {
            id = c.getString(c.getColumnIndex(MESSAGE_ID));
        }
        c.close();
        return id;
    }

    public String getLastMessageIdByAppId(String sqlId) {
        String sql =
                "SELECT " + MESSAGE_ID + " FROM " + TABLE_NAME + " where " + TYPE + "=? AND " + APP_ID + " = ?"
                        + " order by " + TIME_STAMP + " desc limit 1";
        Cursor c = mDatabase.rawQuery(sql, new String[]{
                "14", sqlId
        });
        String id = "0";
        if (c.moveToNext()) {
            id = c.getString(c.getColumnIndex(MESSAGE_ID));
        }
        c.close();
        return id;
    }

    public SysMessageModel getLastMessageByAppId(String appId) {
        String whereClause = APP_ID + "=?";
        String limit = "1";
        Cursor cursor = mDatabase.query(TABLE_NAME, ALL_COLUMNS, whereClause,
                new String[]{appId},
                null, null, TIME_STAMP + " desc limit " + limit);
        return getMessage(cursor);
    }

    public SysMessageModel getLastVerifyMessage() {
        String whereClause = TYPE + "=? OR " + TYPE + "=?";
        String limit = "1";
        Cursor cursor = mDatabase.query(TABLE_NAME, ALL_COLUMNS, whereClause,
                new String[]{"10", "16"},
                null, null, TIME_STAMP + " desc limit " + limit);
        return getMessage(cursor);
    }


    public SysMessageModel getLastInviteTeamGroupMessage() {
        String whereClause = TYPE + "=?";
        String limit = "1";
        Cursor cursor = mDatabase.query(TABLE_NAME, ALL_COLUMNS, whereClause,
                new String[]{"50"},
                null, null, TIME_STAMP + " desc limit " + limit);
        return getMessage(cursor);
    }

    public ArrayList<SysMessageModel> getMassMessages() {
        String whereClause = TYPE + "=?";
        String groupBy = UUID;
        Cursor cursor = mDatabase.query(TABLE_NAME, ALL_COLUMNS, whereClause,
                new String[]{"6"},
                groupBy, null, TIME_STAMP + " asc");
        ArrayList<SysMessageModel> messages = getMessages(cursor);
        return messages;
    }

    public ArrayList<SysMessageModel> getMassMessages(String messageId, int length) {
        String sql;
        Cursor c;
        if (TextUtils.isEmpty(messageId)) {
            sql = "SELECT * FROM " + TABLE_NAME
                    + " where " + TYPE + "=? order by " + TIME_STAMP + " desc limit 0,?";
            c = mDatabase.rawQuery(sql, new String[]{
                    "6", length + ""
            });
        } else {
            sql = "SELECT * FROM " + TABLE_NAME
                    + " where " + TYPE + "=? AND " + MESSAGE_ID
                    + " < ? order by " + TIME_STAMP + " desc limit 0,?";
            c = mDatabase.rawQuery(sql, new String[]{
                    "6", messageId, length + ""
            });
        }
        ArrayList<SysMessageModel> messages = getMessages(c);
        return messages;
    }

    public boolean deleteMessage(Context context, String userId, int messageType, String messageId) {
        String where = "";
        String[] whereArgs = null;
        boolean result = true;
        switch (messageType) {
            case 3:
                where = MESSAGE_ID + "=?";
                whereArgs = new String[]{messageId};
                break;
            case 6:
                if (TextUtils.isEmpty(messageId)) {
                    where = TYPE + "=?";
                    whereArgs = new String[]{"5"};
                } else {
                    where = TYPE + "=? AND " + MESSAGE_ID + "=?";
                    whereArgs = new String[]{"5", messageId};
                }
                break;
            case 7:
                where = TYPE + "=? AND " + SYSTEM_ID + "=?";
                whereArgs = new String[]{"9", messageId};
                break;
            case 8:
                if (!TextUtils.isEmpty(messageId)) {
                    where = TYPE + "=? AND " + MASS_ID + "=?";
                    whereArgs = new String[]{"6", messageId};
                } else {
                    where = TYPE + "=?";
                    whereArgs = new String[]{"6"};
                }
                break;
            case 9:
                where = TYPE + "=? AND " + APP_ID + "=?";
                whereArgs = new String[]{"14", messageId};
                break;
            case 10:
                where = TYPE + "=?";
                whereArgs = new String[]{"10"};
                break;
            case 11:
                where = TYPE + "=?";
                whereArgs = new String[]{"50"};
                break;
        }
        int num = 0;
        if (!TextUtils.isEmpty(where)) {
            num = mDatabase.delete(TABLE_NAME, where, whereArgs);
        }
        return num > 0 ? result : false;
    }

    public int readMessage(Context context, String userId, int messageType, String id) {
        String where = "";
        String[] args = null;
        ContentValues cv = new ContentValues();
        switch (messageType) {
            case 3:
                where = MESSAGE_ID + "=? and " + READ + "!=?";
                args = new String[]{id, "1"};
                cv.put(READ, 1);
                break;
            case 6:
                if (TextUtils.isEmpty(id)) {
                    where = READ + "!=? and " + TYPE + "=?";
                    args = new String[]{"1", "5"};
                } else {
                    where = TASK_ID + "=? and " + READ + "!=? and " + TYPE + "=?";
                    args = new String[]{id, "1", "5"};
                }

                cv.put(READ, 1);
                break;
            case 7:
                if (TextUtils.isEmpty(id)) {
                    where = TYPE + "=?";
                    args = new String[]{"9"};
                } else {
                    where = SYSTEM_ID + "=? and " + TYPE + "=?";
                    args = new String[]{id, "9"};
                }

                cv.put(COUNTS, 0);
                break;
            case 8:
                where = TYPE + "=? and " + READ + "!=?";
                args = new String[]{"6", "1"};
                cv.put(READ, 1);
                break;
            case 9:
                where = APP_ID + "=? and " + TYPE + "=?";
                args = new String[]{id, "14"};
                cv.put(COUNTS, 0);
                break;
            case 10:
                where = TYPE + "=? and " + READ + "!=?";
                args = new String[]{"10", "1"};
                cv.put(READ, 1);
                break;
            case 11:
                where = TYPE + "=? and " + READ + "!=?";
                args = new String[]{"50", "1"};
                cv.put(READ, 1);
                break;
            default:
                return 0;
        }

        int num = mDatabase.update(TABLE_NAME, cv, where, args);
        if (num > 0) {
            boolean async = Looper.myLooper() == Looper.getMainLooper();
            if (messageType == 6 || messageType == 9) {
                ReadDeleteHelper.updateMessage(context, async, userId, messageType, "status", id);
            } else if (messageType == 8) {
                ReadDeleteHelper.updateSysMessageRead(context, async, userId);
            }
        }
        return num;
    }

    public long getNoReadNumBySession(MSessionKey sessionKey) {
        if (sessionKey == null) {
            return 0;
        }
        String where = null;
        String[] whereArgs = null;
        String sessionType = sessionKey.getSessionType();
        String sessionId = sessionKey.getSessionId();
        if (sessionType.equals("5")) {
            where = TYPE + " = " + sessionType + " AND " + READ + " = 0";
        } else if (sessionType.equals("14")) {
            where = TYPE + " = " + sessionType + " AND " + APP_ID + " = ?";
            whereArgs = new String[]{String.valueOf(sessionId)};
        } else if (sessionType.equals("6")) {
            where = TYPE + " = " + sessionType + " AND " + READ + " = 0";
        } else if (sessionType.equals("9")) {
            where = TYPE + " = " + sessionType + " AND " + SYSTEM_ID + " = ?";
            whereArgs = new String[]{String.valueOf(sessionId)};
        } else if (sessionType.equals("10")) {
            where = TYPE + " = " + sessionType + " AND " + READ + " = 0";
        } else if (sessionType.equals("50")) {
            where = TYPE + " = " + sessionType + " AND " + READ + " = 0";
        }
        if (TextUtils.isEmpty(where)) {
            return 0;
        }
        long num = 0;
        // App and flow sessions keep their unread number in the counts column
        if ("14".equals(sessionType) || "9".equals(sessionType)) {
            Cursor cursor = mDatabase.query(TABLE_NAME, new String[]{
                            COUNTS},
                    where,
                    whereArgs, null, null, null);
            if (cursor.moveToNext()) {
                num = cursor.getLong(cursor.getColumnIndex(COUNTS));
            }
            cursor.close();
        } else {
            String sql = "SELECT count(*) FROM " + TABLE_NAME
                    + " WHERE " + where;
            SQLiteStatement statement = mDatabase.compileStatement(sql);
            if (statement != null) {
                num = statement.simpleQueryForLong();
            }
        }
        return num;
    }

    public long getAllNoReadNum() {
        String sql = "SELECT count(*) FROM " + TABLE_NAME
                + " where " + READ + "=0";
        SQLiteStatement statement = mDatabase.compileStatement(sql);
        long num = 0;
        if (statement != null) {
            num = statement.simpleQueryForLong();
        }
        return num;
    }

    public int getMessageCenterNoReadNum() {
        String[] columns = {
                ID,
        };
        String selection = TYPE + "=5 or " + TYPE + "=14 or " + TYPE + "=6";
        String[] selectionArgs = new String[]{
                "0"
        };
        String groupBy = null;
        Cursor cursor = mDatabase.query(TABLE_NAME, columns,
                READ + "=? AND " + selection,
                selectionArgs, groupBy, null, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    public List<SysMessageModel> getTaskLastMessages(final Context context, final int page, final int length, final boolean sync) {
        String groupBy = TASK_ID;
        String having = MESSAGE_ID + "= max(" + MESSAGE_ID + ")";
        String limit = page + "," + length;
        String orderby = TIME_STAMP + " desc limit " + limit;
        String selection = "length(" + TASK_ID + ")>0 AND " + TYPE + "=?";
        String[] selectionArgs = new String[]{
                "5"
        };
        Cursor cursor = mDatabase.query(TABLE_NAME, ALL_COLUMNS, selection, selectionArgs, groupBy, having, orderby);
        return getMessages(cursor);
    }

    public SysMessageModel getLastTaskEdit() {
        String selection = TYPE + "=?";
        String[] selectionArgs = new String[]{
                "5"
        };
        String groupBy = null;
        String having = null;
        String orderby = TIME_STAMP + " desc limit " + 1;
        Cursor cursor = mDatabase.query(TABLE_NAME, ALL_COLUMNS, selection, selectionArgs, groupBy, having, orderby);
        SysMessageModel m = getMessage(cursor);
        return m;
    }

    public void insertOrUpdateFlowMessage(final SysMessageModel model) {
        int result = updateMessage(model, SYSTEM_ID, model.getSystemId());
        if (result == 0) {
            insertMessage(model);
        }
    }

    public void insertOrUpdateFlowMessageWithNoRead(final SysMessageModel model) {
        int result = updateMessageWithNoRead(model, MESSAGE_ID, model.getMessageId());
        if (result == 0) {
            insertMessage(model);
        }
    }

    public void insertOrUpdateAppMessage(final SysMessageModel model) {
        int result = updateMessage(model, APP_ID, model.getAppId());
        if (result == 0) {
            insertMessage(model);
        }
    }

    public void insertOrUpdateMassMessage(final SysMessageModel model) {
        int result = updateMessage(model, MESSAGE_ID, model.getMessageId());
        if (result == 0) {
            insertMessage(model);
        }
    }

    public void insertOrUpdateVerifyMessage(final SysMessageModel model) {
        int result = updateMessage(model, VERIFY_ID, model.getVerifyId());
        if (result == 0) {
            insertMessage(model);
        }
    }

    public List<SysMessageModel> getLastFlows() {
        String selection = TYPE + " =?";
        String[] selectionArgs = new String[]{
                "9"
        };
        String groupBy = SYSTEM_ID;
        String having = null;
        String orderby = TIME_STAMP + " desc";
        Cursor cursor = mDatabase.query(TABLE_NAME, ALL_COLUMNS, selection, selectionArgs, groupBy, having, orderby);
        return getMessages(cursor);
    }

    public List<SysMessageModel> getLastOpenApps() {
        String selection = TYPE + " =?";
        String[] selectionArgs = new String[]{
                "14"
        };
        String groupBy = APP_ID;
        String having = null;
        String orderby = TIME_STAMP + " desc";
        Cursor cursor = mDatabase.query(TABLE_NAME, ALL_COLUMNS, selection, selectionArgs, groupBy, having, orderby);
        return getMessages(cursor);
    }

    public int revokeSysMessage(String type, String messageId) {
        String selection = null;
        int num = 0;
        String[] whereArgs = null;
        if (type.equals("6")) {
            selection = MASS_ID + " =? AND " + TYPE + "=?";
            whereArgs = new String[]{
                    messageId, type
            };
        }
        if (selection != null) {
            num = mDatabase.delete(TABLE_NAME, selection, whereArgs);
        }
        return num;
    }

    public int delFlowMessagesById(String systemId) {
        String where = SYSTEM_ID + "=? AND " + TYPE + "=?";
        String[] whereArgs = new String[]{
                systemId, "9"
        };
        return mDatabase.delete(TABLE_NAME, where, whereArgs);
    }

    public SysMessageModel getLastMassMessage() {
        String selection = TYPE + "=?";
        String[] selectionArgs = new String[]{
                "6"
        };
        String groupBy = null;
        String having = null;
        String orderby = TIME_STAMP + " desc limit " + 1;
        Cursor cursor = mDatabase.query(TABLE_NAME, ALL_COLUMNS, selection, selectionArgs, groupBy, having, orderby);
        SysMessageModel m = getMessage(cursor);
        return m;
    }

    public ArrayList<SysMessageModel> getTaskMessage(String messageId, int length) {
        String sql;
        Cursor c;
        if (TextUtils.isEmpty(messageId)) {
            sql = "SELECT * FROM " + TABLE_NAME
                    + " where " + TYPE + "=? order by " + TIME_STAMP + " desc limit 0,?";
            c = mDatabase.rawQuery(sql, new String[]{
                    "5", length + ""
            });
        } else {
            sql = "SELECT * FROM " + TABLE_NAME
                    + " where " + TYPE + "=? AND " + MESSAGE_ID
                    + " < ? order by " + TIME_STAMP + " desc limit 0,?";
            c = mDatabase.rawQuery(sql, new String[]{
                    "5", messageId, length + ""
            });
        }
        ArrayList<SysMessageModel> messages = getMessages(c);
        Collections.reverse(messages);
        return messages;
    }


    public ArrayList<SysMessageModel> getFrontTaskMessage(String messageId) {
        String sql;
        Cursor c;
        if (TextUtils.isEmpty(messageId)) {
            sql = "SELECT * FROM " + TABLE_NAME
                    + " where " + TYPE + "=? order by " + TIME_STAMP + " desc limit 0,20";
            c = mDatabase.rawQuery(sql, new String[]{
                    "5"
            });
        } else {
            sql = "SELECT * FROM " + TABLE_NAME
                    + " where " + TYPE + "=? AND " + MESSAGE_ID
                    + " > ? order by " + TIME_STAMP;
            c = mDatabase.rawQuery(sql, new String[]{
                    "5", messageId
            });
        }
        ArrayList<SysMessageModel> messages = getMessages(c);
        Collections.reverse(messages);
        return messages;
    }

    private void genSessionMessage2Map(Map<MSessionKey, MessageBase> map, List<SysMessageModel> messages) {
        if (map != null) {
            for (int i = 0; i < messages.size(); i++) {
                SysMessageModel m = messages.get(i);
                map.put(m.generateSessionKey(), m);
            }
        }
    }

    public Map<MSessionKey, MessageBase> getSessionSysMessagesMap(Context context) {
        Map<MSessionKey, MessageBase> maps = new HashMap<>();
        List<SysMessageModel> messages = new ArrayList<>();
        SysMessageModel m = getLastMassMessage();
        SysMessageModel task = getLastTaskEdit();
        SysMessageModel lastVerifyMessage = getLastVerifyMessage();
        SysMessageModel lastInviteMessage = getLastInviteTeamGroupMessage();
        List<SysMessageModel> flow = getLastFlows();
        List<SysMessageModel> app = getLastOpenApps();
        if (lastVerifyMessage != null) {
            messages.add(lastVerifyMessage);
        }
        if (lastInviteMessage != null) {
            messages.add(lastInviteMessage);
        }
        if (m != null) {
            messages.add(m);
        }
        if (task != null) {
            messages.add(task);
        }
        if (!flow.isEmpty()) {
            messages.addAll(0, flow);
        }
        if (!app.isEmpty()) {
            messages.addAll(0, app);
        }
        genSessionMessage2Map(maps, messages);
        return maps;
    }

    public List<SessionModel> getSessionSysMessagesList(Context context) {
        List<SessionModel> sessionModels = new ArrayList<>();
        List<SysMessageModel> messages = new ArrayList<>();
        SysMessageModel m = getLastMassMessage();
        SysMessageModel task = getLastTaskEdit();
        SysMessageModel lastVerifyMessage = getLastVerifyMessage();
        SysMessageModel lastInviteJoinTeamMessage = getLastInviteTeamGroupMessage();
        List<SysMessageModel> flow = getLastFlows();
        List<SysMessageModel> app = getLastOpenApps();
        if (lastVerifyMessage != null) {
            messages.add(lastVerifyMessage);
        }
        if (lastInviteJoinTeamMessage != null) {
            messages.add(lastInviteJoinTeamMessage);
        }
        if (m != null) {
            messages.add(m);
        }
        if (task != null) {
            messages.add(task);
        }
        if (!flow.isEmpty()) {
            messages.addAll(0, flow);
        }
        if (!app.isEmpty()) {
            messages.addAll(0, app);
        }
        for (SysMessageModel sm : messages) {
            SessionModel sessionModel = new SessionModel(sm);
            sessionModels.add(sessionModel);
        }
        return sessionModels;
    }

    public SysMessageModel getLastMessageBySessionKey(MSessionKey sessionKey) {
        SysMessageModel m;
        String selection = null;
        String groupBy = null;
        String having = null;
        String orderby = TIME_STAMP + " desc limit " + 1;
        String sessionType = sessionKey.getSessionType();
        String sessionId = sessionKey.getSessionId();
        String[] selectionArgs = new String[]{
                sessionType, sessionId
        };
        if (sessionType.equals("5")) {
            selection = TYPE + " =?";
            selectionArgs = new String[]{
                    sessionType
            };
        } else if (sessionType.equals("14")) {
            selection = TYPE + " =? AND " + APP_ID + " =?";
        } else if (sessionType.equals("6")) {
            selection = TYPE + " =?";
            selectionArgs = new String[]{
                    sessionType
            };
        } else if (sessionType.equals("9")) {
            selection = TYPE + " =? AND " + SYSTEM_ID + " =?";
        } else if (sessionType.equals("10")) {
            selection = TYPE + " =?";
            selectionArgs = new String[]{
                    sessionType
            };
        } else if (sessionType.equals("50")) {
            selection = TYPE + " =?";
            selectionArgs = new String[]{
                    sessionType
            };
        }
        if (!TextUtils.isEmpty(selection)) {
            Cursor cursor = mDatabase.query(TABLE_NAME, ALL_COLUMNS, selection, selectionArgs, groupBy, having, orderby);
            m = getMessage(cursor);
        } else {
            m = null;
        }
        return m;
    }

    public int readMessageFront(int messageType, String id, String messageId) {
        int num = 0;
        String where = "";
        String[] args = null;
        if (!TextUtils.isEmpty(messageId)) {
            switch (messageType) {
                case 6:
                    where = TYPE + "=? and " + MESSAGE_ID + "<=?";
                    args = new String[]{"5", messageId};
                    break;
                case 8:
                    where = TYPE + "=? and " + MESSAGE_ID + "<=?";
                    args = new String[]{"6", messageId};
                    break;
            }
        }
        if (!TextUtils.isEmpty(where)) {
            ContentValues cv = new ContentValues();
            cv.put(READ, 1);
            num = mDatabase.update(TABLE_NAME, cv, where, args);
        }
        return num;
    }

    public Map<MSessionKey, Long> getSessionCenterNoReadMap(List<MSessionKey> sessionKeys) {
        Map<MSessionKey, Long> maps = new HashMap<>();
        for (MSessionKey key : sessionKeys) {
            if (key != null) {
                long n = getNoReadNumBySession(key);
                maps.put(key, n);
            }
        }
        return maps;
    }

    public void setReadAll(final Context context, final String userId, final boolean async) {
        ContentValues cv = new ContentValues();
        cv.put(READ, 1);
        cv.put(COUNTS, 0);
        int num = mDatabase.update(TABLE_NAME, cv, null, null);
        if (num > 0) {
            ReadDeleteHelper.updateMessage(context, async, userId, 0, null, null);
            ReadDeleteHelper.updateSysMessageRead(context, async, userId);
        }
    }

    public int updateFlowReadCounts(int count, String systemId) {
        ContentValues cv = new ContentValues();
        cv.put(COUNTS, count);
        int num = mDatabase.update(TABLE_NAME, cv, TYPE + " =? AND " + SYSTEM_ID + " =?", new String[]{
                "9", systemId
        });
        return num;
    }

    public void setReadType(Context context, String userId, String type) {
        String selection = null;
        String[] selectionArgs = null;
        switch (type) {
            case "5":
                selection = "length(" + TASK_ID + ")>0 AND " + TYPE + "=?";
                selectionArgs = new String[]{
                        "5"
                };
                break;

        }
        ContentValues cv = new ContentValues();
        cv.put(READ, 1);
        int num = mDatabase.update(TABLE_NAME, cv, selection, selectionArgs);
        if (num > 0) {
            int noticeType = type.equals("5") ? 1 : 2;
            ReadDeleteHelper.updateMessage(context, true, userId, noticeType, "status", null);
        }
    }

    public void clearDB() {
        mDatabase.delete(TABLE_NAME, null, null);
    }

    public long getTableCount() {
        String sql = "SELECT count(*) FROM " + TABLE_NAME;
        SQLiteStatement statement = mDatabase.compileStatement(sql);
        long num = 0;
        if (statement != null) {
            num = statement.simpleQueryForLong();
        }
        return num;
    }

    public int getNoReadSetByTaskId(String taskId) {
        String where = READ + "=? and " + TASK_ID + "=?";
        String groupBy = TYPE;
        Cursor cursor = mDatabase.query(TABLE_NAME, new String[]{
                        TYPE},
                where,
                new String[]{"0", taskId}, groupBy, null, null);

        int num = 0;
        if (cursor != null) {
            num = cursor.getCount();
        }
        cursor.close();
        return num;
    }
}
