/*
 * Keeps a per-user SQLite table of UUIDs that have been marked as error-associated, with one text
 * column and no key. Access follows the same pattern as the other helpers: getInstance, then
 * openDatabase, then data calls on the shared connection, then closeDatabase. toUpdate records a
 * UUID by updating a matching row or inserting one. The static isErrorAssociated wraps the
 * membership check in its own open and close pair.
 */
package com.quadania.tw.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 错误文件关联
 */
public class ErrorAssociatedDBHelper extends SQLiteOpenHelper {

    private static ErrorAssociatedDBHelper instance;
    private SQLiteDatabase mDatabase;
    private final AtomicInteger mOpenCounter = new AtomicInteger();

    private ErrorAssociatedDBHelper(Context context) {
        super(context, DBHelper.getUserDbId(context) + "_" + DATABASE_NAME, null, DATABASE_VERSION);
    }

    public static synchronized ErrorAssociatedDBHelper getInstance(Context context) {

        if (ErrorAssociatedDBHelper.instance == null) {
            ErrorAssociatedDBHelper.instance = new ErrorAssociatedDBHelper(context);
        }
        return ErrorAssociatedDBHelper.instance;
    }

    public synchronized void openDatabase() {
        // Only the first outstanding open creates the connection; closeDatabase closes it when the
        // count returns to zero.
        if (mOpenCounter.incrementAndGet() == 1) {
            // Opening new database
            mDatabase = getWritableDatabase();
        }
    }

    public synchronized void closeDatabase() {
        if (mOpenCounter.decrementAndGet() == 0) {
            // Closing database
            mDatabase.close();
            mDatabase = null;
        }
    }

    public static final String DATABASE_NAME = "error_associated.db";
    public static final int DATABASE_VERSION = 1;

    public static final String UUID = "uuid";
    public static final String TABLE_NAME = "error_associated_info";
    private static final String[] ALL_COLUMNS = {UUID};

    @Override
    public void onCreate(SQLiteDatabase db) {

        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
                + UUID + " TEXT);");

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // A version change recreates the table empty, losing all recorded UUIDs.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }

    /**
     * 删除所有数据
     */
    public void deleteAll() {
        mDatabase.delete(TABLE_NAME, null, null);
    }

    /**
     * 删除文件数据
     */
    public int delByUuid(String uuid) {
        // Deletes every row holding this UUID and returns the number removed.
        return mDatabase.delete(TABLE_NAME, "uuid=?", new String[]{uuid});
    }

    /**
     * 插入和更新
     */
    public void toUpdate(String uuid) {
        // Because update writes the same UUID back onto matching rows, it only serves as an
        // existence test here; a UUID already present stays as it is, and a new one is inserted
        // once.
        if (update(uuid) == 0) {
            insert(uuid);
        }
    }

    /**
     * 更新
     */
    public int update(String uuid) {
        ContentValues values = new ContentValues();
        values.put(UUID, uuid);
        return mDatabase.update(TABLE_NAME, values, new StringBuilder(UUID).append(" =?").toString(), new String[]{String.valueOf(uuid)});
    }

    /**
     * 新建
     */
    public void insert(String uuid) {
        ContentValues values = new ContentValues();
        values.put(UUID, uuid);
        mDatabase.insert(TABLE_NAME, null, values);
    }

    /**
     * 数据清空
     */
    public void clearDB() {
        mDatabase.delete(TABLE_NAME, null, null);
    }

    public static void reset() {
        instance = null;
    }

    /**
     * 是否为错误关联文件
     */
    private boolean isErrorAssociated(String uuid) {

        Cursor c = mDatabase.query(TABLE_NAME, ALL_COLUMNS, new StringBuilder(UUID).append(" =?").toString(), new String[]{uuid}, null, null, null);
        String uuidTemp = "";
        // If several rows match, the last one read wins; the result is true only when a matching
        // row holds a non-null, non-empty value, so no match gives false.
        while (c.moveToNext()) {
            uuidTemp = c.getString(c.getColumnIndex(UUID));
        }
        c.close();
        return !TextUtils.isEmpty(uuidTemp);
    }

    public static boolean isErrorAssociated(Context mContext, String uuid) {
        ErrorAssociatedDBHelper handler = ErrorAssociatedDBHelper.getInstance(mContext);
        // Opens and closes around the private query so callers can check a UUID without handling
        // the open count.
        handler.openDatabase();
        boolean flag = handler
                .isErrorAssociated(uuid);
        handler.closeDatabase();
        return flag;
    }
}
