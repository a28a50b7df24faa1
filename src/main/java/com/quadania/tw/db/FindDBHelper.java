/*
 * Caches records in a per-user SQLite table keyed by a text id, each with create, use and expiry
 * times, a group id and content, plus an autoincrement dbId that is not among the columns read
 * back. Callers use getInstance, then openDatabase, then the data methods on the shared
 * connection, then closeDatabase. toUpdate saves by id, updating existing rows or inserting a new
 * one, and findModel reads one record back. deleteList removes a group's rows, and deleteMoreData
 * trims the table to 1000 rows by dropping those with the oldest create time.
 */
package com.quadania.tw.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.quadania.tw.model.FindTableModel;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 发现广播数据表
 */
public class FindDBHelper extends SQLiteOpenHelper {

    private static FindDBHelper instance;
    private SQLiteDatabase mDatabase;
    private final AtomicInteger mOpenCounter = new AtomicInteger();

    private FindDBHelper(Context context) {
        // The file name gets the user id prefix, so user 42 uses 42_find.db.
        super(context, DBHelper.getUserDbId(context) + "_" + DATABASE_NAME, null, DATABASE_VERSION);
    }

    public static synchronized FindDBHelper getInstance(Context context) {

        if (FindDBHelper.instance == null) {
            FindDBHelper.instance = new FindDBHelper(context);
        }
        return FindDBHelper.instance;
    }

    public synchronized void openDatabase() {
        // The first outstanding open creates the connection; later ones share it until
        // closeDatabase brings the count back to zero.
        if (mOpenCounter.incrementAndGet() == 1) {
            mDatabase = getWritableDatabase();
        }
    }

    public synchronized void closeDatabase() {
        if (mOpenCounter.decrementAndGet() == 0) {
            mDatabase.close();
            mDatabase = null;
        }
    }

    public static final String DATABASE_NAME = "find.db";
    public static final int DATABASE_VERSION = 8;

    public static final String ID = "id";
    public static final String CREATE_TIME = "create_time";
    public static final String USE_TIME = "use_time";
    public static final String OVER_TIME = "over_time";

    public static final String CONTENT = "content";

    public static final String DB_ID = "dbId";
    public static final String GROUPID = "groupID";

    public static final String TABLE_NAME = "find_info";
    /**
     * Columns read back by findModel; dbId is left out.
     */
    private static final String[] ALL_COLUMNS = {ID, CREATE_TIME, USE_TIME, OVER_TIME, GROUPID, CONTENT};

    @Override
    public void onCreate(SQLiteDatabase db) {
        // dbId gives each row its own key; the business id is plain text and can repeat if insert
        // is called directly.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
                + DB_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + ID + " TEXT,"
                + CREATE_TIME + " NUMBER,"
                + USE_TIME + " NUMBER,"
                + OVER_TIME + " NUMBER,"
                + GROUPID + " TEXT,"
                + CONTENT + " TEXT" + ");");

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops all cached rows.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }

    public void delete(String id) {
        // Removes every row with this id.
        mDatabase.delete(TABLE_NAME, "id=?", new String[]{id});
    }

    public void deleteList(String squareID) {
        // The argument is matched against the group id column, removing all rows in that group.
        mDatabase.delete(TABLE_NAME, "groupID=?", new String[]{squareID});
    }

    public void toUpdate(FindTableModel model) {
        // Rows are matched by id first and a row is inserted only when none has that id, so
        // toUpdate alone keeps at most one row per id.
        if (update(model) == 0) {
            insert(model);
        }
    }

    public int update(FindTableModel findModel) {
        ContentValues values = new ContentValues();
        values.put(ID, findModel.getId());
        values.put(CREATE_TIME, findModel.getCreateDatetime());
        values.put(USE_TIME, findModel.getUseDatetime());
        values.put(OVER_TIME, findModel.getOverDatetime());
        values.put(GROUPID, findModel.getGroupId());
        values.put(CONTENT, findModel.getContent());
        // All rows sharing the id get the same values; the returned count decides whether toUpdate
        // inserts.
        return mDatabase.update(TABLE_NAME, values, new StringBuilder(ID).append("=?").toString(), new String[]{String.valueOf(findModel.getId())});
    }


    public void insert(FindTableModel findModel) {
        ContentValues values = new ContentValues();
        values.put(ID, findModel.getId());
        values.put(CREATE_TIME, findModel.getCreateDatetime());
        values.put(USE_TIME, findModel.getUseDatetime());
        values.put(OVER_TIME, findModel.getOverDatetime());
        values.put(GROUPID, findModel.getGroupId());
        values.put(CONTENT, findModel.getContent());
        mDatabase.insert(TABLE_NAME, null, values);
    }

    public FindTableModel findModel(String id) {

        Cursor cursor = mDatabase.query(TABLE_NAME, ALL_COLUMNS,
                ID + "=?",
                new String[]{id}, null, null, null);
        FindTableModel findTableModel = null;
        // Returns null when no row has the id; with several matches only the first row the cursor
        // yields is used.
        if (cursor != null && cursor.moveToFirst()) {
            findTableModel = new FindTableModel();

            String mTempId = cursor.getString(cursor.getColumnIndex(ID));
            long mTempTime = cursor.getLong(cursor.getColumnIndex(CREATE_TIME));
            long mTempUseTime = cursor.getLong(cursor.getColumnIndex(USE_TIME));
            long overTime = cursor.getLong(cursor.getColumnIndex(OVER_TIME));
            String groupId = cursor.getString(cursor.getColumnIndex(GROUPID));
            String mContent = cursor.getString(cursor.getColumnIndex(CONTENT));

            findTableModel.setId(mTempId);
            findTableModel.setCreateDatetime(mTempTime);
            findTableModel.setUseDatetime(mTempUseTime);
            findTableModel.setOverDatetime(overTime);
            findTableModel.setGroupId(groupId);
            findTableModel.setContent(mContent);

        }
        cursor.close();
        return findTableModel;
    }

    public void clearDB() {
        mDatabase.delete(TABLE_NAME, null, null);
    }


    /**
     * 超过1000条时删除最早创建的数据
     */
    public void deleteMoreData() {
        Cursor cursor = mDatabase.rawQuery("select count(*) from " + TABLE_NAME, null);
        cursor.moveToFirst();
        int count = cursor.getInt(0);
        // For example, 1003 rows gives gabCount 3, and the 3 earliest-created rows are removed; at
        // 1000 rows or fewer nothing is deleted.
        if (count > 1000) {
            int gabCount = count - 1000;
            delLastDatas(gabCount);
        }
        cursor.close();
    }

    public int delLastDatas(int count) {
        // The subquery picks the ids of the count rows with the smallest create time, and the
        // delete then removes every row carrying one of those ids. Duplicated ids can therefore
        // remove more rows than count, and the return value is the actual number removed.
        String clause = ID + " in ( select " + ID + " from " + TABLE_NAME + " order by " + CREATE_TIME + " asc limit 0," + count + ")";
        return mDatabase.delete(TABLE_NAME, clause, null);
    }

    public static void reset() {
        // Forgets the cached helper so the next getInstance builds a fresh one named for the
        // current user id.
        instance = null;
    }
}
