/*
 * Keeps @-mention records for the signed-in user in a per-user SQLite file, one row per message.
 * getInstance caches one helper and builds a new one when the cached user id no longer matches the
 * account's current id. Every data method works on the shared mDatabase handle, so callers must
 * call openDatabase before use and a matching closeDatabase after. Writes go through
 * updateOrInsertAtModel, which updates by messageId and inserts only when no row matched; the list
 * variant wraps that in one transaction. Reads split a group's rows into those with type 6 and all
 * others.
 */
package com.quadania.tw.persistent;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.braredex.chat.socket.manager.account.AccountManager;
import com.quadania.tw.db.DBHelper;
import com.quadania.tw.model.AtHisModel;
import com.quadania.tw.model.GroupAtModel;
import com.quadania.tw.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

public class AtDBHelper extends SQLiteOpenHelper {

    /**
     * The constructor prefixes this with the user id, so user "42" gets the file "42_at.db" and
     * each account has its own file.
     */
    public static final String DATABASE_NAME = "at.db";

    /**
     * Raising this number makes onUpgrade run on existing files, which drops the table and every
     * stored row.
     */
    public static final int DATABASE_VERSION = 4;

    public static final String TABLE_NAME = "tw_at";

    public static final String DB_ID = "dbId";
    public static final String MESSAGE_ID = "messageId";
    public static final String GROUP_ID = "groupId";
    public static final String SENDER_AVATAR = "senderAvatar";
    public static final String SENDER_NAME = "senderName";
    public static final String SENDER_ID = "senderId";
    public static final String SQUARE_ID = "squareId";
    public static final String COMMENT_ID = "commentId";
    public static final String TASK_ID = "taskId";
    public static final String CONTENT = "content";
    public static final String REPLY_ID = "replyId";
    public static final String GROUP_SIGN_REQUEST_ID = "groupSignRequestId";
    public static final String GROUP_REPORT_REQUEST_ID = "groupReportRequestId";
    public static final String TYPE = "type";
    public static final String SYSTEM_TYPE = "systemType";

    /**
     * getGroupAtModels reads each of these columns by name, so a new column must be added here, in
     * onCreate and in both write methods.
     */
    private static final String[] ALL_COLUMNS = {DB_ID, MESSAGE_ID, GROUP_ID, SENDER_AVATAR,
            SENDER_NAME, SENDER_ID, SQUARE_ID, COMMENT_ID, TASK_ID, CONTENT, REPLY_ID,
            GROUP_SIGN_REQUEST_ID, GROUP_REPORT_REQUEST_ID, TYPE, SYSTEM_TYPE};

    // for singleton support
    private static AtDBHelper instance;

    /**
     * Counts openDatabase calls not yet matched by closeDatabase. Only the step from 0 to 1 opens
     * the file and only the step from 1 to 0 closes it.
     */
    private final AtomicInteger mOpenCounter = new AtomicInteger();
    /**
     * Null before the first openDatabase and after the last closeDatabase; any data method called
     * then throws NullPointerException.
     */
    private SQLiteDatabase mDatabase;
    /**
     * Static because the constructor reads it inside its super call, so getInstance must set it
     * before constructing.
     */
    private static String mUserId;

    private AtDBHelper(Context context) {
        super(context, mUserId + "_" + DATABASE_NAME, null, DATABASE_VERSION);
    }

    public synchronized static AtDBHelper getInstance(Context context) {
        // String.valueOf turns the account id into text so it can be compared with the cached id.
        // TextUtils.equals treats two nulls as equal.
        if (instance == null || !TextUtils.equals(mUserId, String.valueOf(AccountManager.getInst().getUserId()))) {
            // Set before the constructor runs, because the file name is built from it.
            mUserId = DBHelper.getUserDbId(context);
            instance = new AtDBHelper(context);
        }
        return instance;
    }

    public synchronized void openDatabase() {
        // Only the first opener fetches the writable database; nested opens reuse the same handle.
        if (mOpenCounter.incrementAndGet() == 1) {
            mDatabase = this.getWritableDatabase();
        }
    }

    public synchronized void closeDatabase() {
        // Each openDatabase must be paired with exactly one closeDatabase; the handle is closed
        // and cleared only when the count reaches zero.
        if (mOpenCounter.decrementAndGet() == 0) {
            mDatabase.close();
            mDatabase = null;
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // dbId is the only key; messageId has no unique constraint, so one row per message holds
        // only because writes go through the update-then-insert path.
        String createTable = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME +
                " (" + DB_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                MESSAGE_ID + " TEXT," +
                SENDER_AVATAR + " TEXT," +
                GROUP_ID + " TEXT," +
                SENDER_NAME + " TEXT," +
                SENDER_ID + " TEXT," +
                SQUARE_ID + " TEXT," +
                COMMENT_ID + " TEXT," +
                TYPE + " NUMBER," +
                REPLY_ID + " TEXT," +
                CONTENT + " TEXT," +
                GROUP_SIGN_REQUEST_ID + " TEXT," +
                GROUP_REPORT_REQUEST_ID + " TEXT," +
                TASK_ID + " TEXT," +
                SYSTEM_TYPE + " TEXT" +
                ");";
        db.execSQL(createTable);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version increase discards all rows, since the table is recreated empty with no
        // migration.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }

    /**
     * Always adds a new row. Calling it for a messageId already stored leaves two rows for that
     * message.
     */
    public void insertModel(final GroupAtModel model) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(MESSAGE_ID, model.getMessageId());
        contentValues.put(GROUP_ID, model.getGroupId());
        contentValues.put(SENDER_AVATAR, model.getSenderAvatar());
        contentValues.put(SENDER_NAME, model.getSenderName());
        contentValues.put(SENDER_ID, model.getSenderId());
        contentValues.put(SQUARE_ID, model.getSquareId());
        contentValues.put(COMMENT_ID, model.getCommentId());
        contentValues.put(TASK_ID, model.getTaskId());
        contentValues.put(CONTENT, model.getContent());
        contentValues.put(REPLY_ID, model.getReplyId());
        contentValues.put(GROUP_SIGN_REQUEST_ID, model.getGroupSignRequestId());
        contentValues.put(GROUP_REPORT_REQUEST_ID, model.getGroupReportRequestId());
        contentValues.put(TYPE, model.getType());
        contentValues.put(SYSTEM_TYPE, model.getSysType());
        mDatabase.insert(TABLE_NAME, null, contentValues);
    }

    /**
     * Overwrites every column of each row whose messageId equals the model's. It returns the
     * number of rows changed, which is 0 when none match.
     */
    public int updateModel(final GroupAtModel model) {
        ContentValues contentValues = new ContentValues();

        contentValues.put(MESSAGE_ID, model.getMessageId());
        contentValues.put(GROUP_ID, model.getGroupId());
        contentValues.put(SENDER_AVATAR, model.getSenderAvatar());
        contentValues.put(SENDER_NAME, model.getSenderName());
        contentValues.put(SENDER_ID, model.getSenderId());
        contentValues.put(SQUARE_ID, model.getSquareId());
        contentValues.put(COMMENT_ID, model.getCommentId());
        contentValues.put(TASK_ID, model.getTaskId());
        contentValues.put(CONTENT, model.getContent());
        contentValues.put(REPLY_ID, model.getReplyId());
        contentValues.put(GROUP_SIGN_REQUEST_ID, model.getGroupSignRequestId());
        contentValues.put(GROUP_REPORT_REQUEST_ID, model.getGroupReportRequestId());
        contentValues.put(TYPE, model.getType());
        contentValues.put(SYSTEM_TYPE, model.getSysType());
        return mDatabase.update(TABLE_NAME, contentValues, MESSAGE_ID + "=?", new String[]{model.getMessageId()});
    }

    /**
     * Upsert keyed by messageId: a new id updates 0 rows and is then inserted, while a stored id
     * is overwritten in place.
     */
    public void updateOrInsertAtModel(GroupAtModel groupAtModel) {
        if (updateModel(groupAtModel) == 0) {
            insertModel(groupAtModel);
        }
    }

    /**
     * 更新或插入多条消息
     */
    public void updateOrInsertHistAts(List<AtHisModel> msgList) {
        // One transaction covers the whole list. If any upsert throws, setTransactionSuccessful is
        // skipped and endTransaction rolls back every row; the exception is only printed.
        try {
            mDatabase.beginTransaction();
            // Each AtHisModel is used as a GroupAtModel, so the subclass's extra data is not
            // stored.
            for (GroupAtModel message : msgList) {
                updateOrInsertAtModel(message);
            }
            mDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                // If mDatabase was null, beginTransaction already threw and was caught above; this
                // check keeps endTransaction from throwing a second time.
                if (mDatabase != null) {
                    mDatabase.endTransaction();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public List<GroupAtModel> getGroupAtModelList(String groupId) {
        // The sort is on a TEXT column, so ids compare as strings: "10" sorts before "9".
        String whereClause = GROUP_ID + "=? AND " + TYPE + "!=?";
        // The type column has numeric affinity, so the bound text "6" compares as the number 6.
        String[] whereArgs = {groupId, "6"};
        Cursor c = mDatabase.query(TABLE_NAME, ALL_COLUMNS, whereClause, whereArgs, null, null, MESSAGE_ID + " asc");
        return getGroupAtModels(c);
    }

    public List<GroupAtModel> getGroupNoticeList(String groupId) {
        // The exact complement of getGroupAtModelList: only the group's rows whose type is 6.
        String whereClause = GROUP_ID + "=? AND " + TYPE + "=?";
        String[] whereArgs = {groupId, "6"};
        Cursor c = mDatabase.query(TABLE_NAME, ALL_COLUMNS, whereClause, whereArgs, null, null, MESSAGE_ID + " asc");
        return getGroupAtModels(c);
    }

    /**
     * Returns the number of rows removed, which is 0 when the id is not stored.
     */
    public int deleteAt(String messageId) {
        return mDatabase.delete(TABLE_NAME, MESSAGE_ID + "=?", new String[]{messageId});
    }

    /**
     * Removes every row of one group, whatever its type.
     */
    public int deleteAll(String groupId) {
        return mDatabase.delete(TABLE_NAME, GROUP_ID + "=?", new String[]{groupId});
    }

    /**
     * Deletes every row in the table, as clearDB does, and returns how many were removed.
     */
    public int readAll() {
        return mDatabase.delete(TABLE_NAME, null, null);
    }

    /**
     * Returns 0 for a null or empty list without touching the database.
     */
    public int deleteAt(List<String> messageIdList) {
        if (null == messageIdList || messageIdList.isEmpty()) {
            return 0;
        }
        int size = messageIdList.size();
        // This string goes inside IN (...), and the ids are bound as its arguments in list order.
        String ids = StringUtils.getSqlIdsString(size);
        return mDatabase.delete(TABLE_NAME, MESSAGE_ID + " in (" + ids + ")", messageIdList.toArray(new String[size]));
    }

    /**
     * 除系统消息以外的所有 @消息的messageId
     */
    public String getGroupSysAtMessageIds(String groupId) {
        // Joins the non-empty messageIds of the group's non-type-6 rows with commas. For example,
        // rows "11" and "12" give "11,12", and no rows give an empty string.
        String sql = GROUP_ID + "=? AND " + TYPE + "!=?";
        Cursor cursor = mDatabase.query(TABLE_NAME, new String[]{"messageId"}, sql, new String[]{groupId, "6"}, null, null, null);
        StringBuilder sb = new StringBuilder("");
        while (cursor.moveToNext()) {
            String messageId = cursor.getString(cursor.getColumnIndex(MESSAGE_ID));
            if (!TextUtils.isEmpty(messageId)) {
                sb.append(messageId);
                if (!cursor.isLast()) {
                    sb.append(",");
                }
            }
        }
        cursor.close();
        return sb.toString();
    }

    /**
     * 有@时的所有groupId
     **/
    public Set<String> getGroupAtMeSets() {
        // The HashSet keeps each groupId once, so three non-type-6 rows in one group give a single
        // entry.
        String sql = TYPE + "!=?";
        Cursor cursor = mDatabase.query(TABLE_NAME, new String[]{"groupId"}, sql, new String[]{"6"}, null, null, null);
        Set<String> atSet = new HashSet<>();
        while (cursor.moveToNext()) {
            String groupId = cursor.getString(cursor.getColumnIndex(GROUP_ID));
            atSet.add(groupId);

        }
        cursor.close();
        return atSet;
    }

    /**
     * Maps every remaining cursor row to a model and closes the cursor, so callers must not use it
     * afterwards.
     */
    private ArrayList<GroupAtModel> getGroupAtModels(Cursor c) {
        ArrayList<GroupAtModel> list = new ArrayList<>();
        while (c.moveToNext()) {
            GroupAtModel m = new GroupAtModel();
            m.setMessageId(c.getString(c.getColumnIndex(MESSAGE_ID)));
            m.setGroupId(c.getString(c.getColumnIndex(GROUP_ID)));
            m.setSenderAvatar(c.getString(c.getColumnIndex(SENDER_AVATAR)));
            m.setSenderName(c.getString(c.getColumnIndex(SENDER_NAME)));
            m.setSenderId(c.getString(c.getColumnIndex(SENDER_ID)));
            m.setSquareId(c.getString(c.getColumnIndex(SQUARE_ID)));
            m.setCommentId(c.getString(c.getColumnIndex(COMMENT_ID)));
            m.setTaskId(c.getString(c.getColumnIndex(TASK_ID)));
            m.setContent(c.getString(c.getColumnIndex(CONTENT)));
            m.setReplyId(c.getString(c.getColumnIndex(REPLY_ID)));
            m.setGroupSignRequestId(c.getString(c.getColumnIndex(GROUP_SIGN_REQUEST_ID)));
            m.setGroupReportRequestId(c.getString(c.getColumnIndex(GROUP_REPORT_REQUEST_ID)));
            // Read as an int because the column is stored with numeric affinity.
            m.setType(c.getInt(c.getColumnIndex(TYPE)));
            m.setSysType(c.getString(c.getColumnIndex(SYSTEM_TYPE)));
            list.add(m);
        }
        c.close();
        return list;
    }

    /**
     * Reads only the first row, using break, and returns null for an empty cursor. It closes the
     * cursor in both cases.
     */
    private GroupAtModel getSessionModel(Cursor c) {
        GroupAtModel m = null;
        while (c.moveToNext()) {
            m = new GroupAtModel();
            m.setMessageId(c.getString(c.getColumnIndex(MESSAGE_ID)));
            m.setGroupId(c.getString(c.getColumnIndex(GROUP_ID)));
            m.setSenderAvatar(c.getString(c.getColumnIndex(SENDER_AVATAR)));
            m.setSenderName(c.getString(c.getColumnIndex(SENDER_NAME)));
            m.setSenderId(c.getString(c.getColumnIndex(SENDER_ID)));
            m.setSquareId(c.getString(c.getColumnIndex(SQUARE_ID)));
            m.setCommentId(c.getString(c.getColumnIndex(COMMENT_ID)));
            m.setTaskId(c.getString(c.getColumnIndex(TASK_ID)));
            m.setContent(c.getString(c.getColumnIndex(CONTENT)));
            m.setReplyId(c.getString(c.getColumnIndex(REPLY_ID)));
            m.setGroupSignRequestId(c.getString(c.getColumnIndex(GROUP_SIGN_REQUEST_ID)));
            m.setGroupReportRequestId(c.getString(c.getColumnIndex(GROUP_REPORT_REQUEST_ID)));
            m.setType(c.getInt(c.getColumnIndex(TYPE)));
            m.setSysType(c.getString(c.getColumnIndex(SYSTEM_TYPE)));
            break;
        }
        c.close();
        return m;
    }

    /**
     * Removes all rows but keeps the table, so later inserts work without recreating it.
     */
    public void clearDB() {
        mDatabase.delete(TABLE_NAME, null, null);
    }

    /**
     * Only drops the static reference. The next getInstance builds a fresh helper with its own
     * open count and handle.
     */
    public static void reset() {
        instance = null;
    }
}
