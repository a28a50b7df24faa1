/*
 * Stores key/value config entries, each with id, type, sub_type and value, in a per-user SQLite
 * file. It follows the same singleton and counted open/close pattern, so callers open before
 * querying and close after. Entries are upserted by id, but an update changes only the value, so
 * type and sub_type keep what the first insert stored. getNewsConfig reads back every entry whose
 * sub_type matches a given parent id.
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
import com.quadania.ztas.data.model.zs.Zt2asConfig;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class ConfigDbHelper extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "config.db";

    /**
     * Raising this makes onUpgrade drop the config table and all its entries.
     */
    public static final int DATABASE_VERSION = 1;

    public static final String TABLE_NAME = "config";

    public static final String TYPE_NEWS = "news";

    public static final String DB_ID = "dbId";
    public static final String ID = "id";
    public static final String TYPE = "type";
    public static final String SUB_TYPE = "sub_type";
    public static final String VALUE = "value";

    private static final String[] ALL_COLUMNS = {DB_ID, ID, TYPE, SUB_TYPE, VALUE};

    // for singleton support
    private static ConfigDbHelper instance;

    private final AtomicInteger mOpenCounter = new AtomicInteger();
    private SQLiteDatabase mDatabase;
    private static String mUserId;

    private ConfigDbHelper(Context context) {
        // Yields "<userId>_config.db", one file per account.
        super(context, mUserId + "_" + DATABASE_NAME, null, DATABASE_VERSION);
    }

    public synchronized static ConfigDbHelper getInstance(Context context) {
        // Rebuilds when no helper exists or the cached id differs from the account's current id as
        // text.
        if (instance == null || !TextUtils.equals(mUserId, String.valueOf(AccountManager.getInst().getUserId()))) {
            mUserId = DBHelper.getUserDbId(context);
            instance = new ConfigDbHelper(context);
        }
        return instance;
    }

    public synchronized void openDatabase() {
        if (mOpenCounter.incrementAndGet() == 1) {
            mDatabase = this.getWritableDatabase();
        }
    }

    public synchronized void closeDatabase() {
        if (mOpenCounter.decrementAndGet() == 0) {
            mDatabase.close();
            mDatabase = null;
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String createTable = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME +
                " (" + DB_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                ID + " TEXT," +
                TYPE + " TEXT," +
                SUB_TYPE + " TEXT," +
                VALUE + " TEXT" +
                ");";
        db.execSQL(createTable);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);

        onCreate(db);
    }

    /**
     * Filters only on sub_type, compared as text: parentId 7 matches rows whose sub_type is "7",
     * whatever their type. It returns an empty list when none match.
     */
    public ArrayList<Zt2asConfig> getNewsConfig(long parentId) {
        String selection = SUB_TYPE + "=?";
        String[] selectionArgs = new String[]{String.valueOf(parentId)};
        Cursor c = mDatabase.query(TABLE_NAME, ALL_COLUMNS, selection, selectionArgs, null, null, null);

        ArrayList<Zt2asConfig> result = new ArrayList<>();
        while (c.moveToNext()) {
            Zt2asConfig config = new Zt2asConfig();
            config.id = c.getString(c.getColumnIndex(ID));
            config.type = c.getString(c.getColumnIndex(TYPE));
            config.subType = c.getString(c.getColumnIndex(SUB_TYPE));
            config.value = c.getString(c.getColumnIndex(VALUE));
            result.add(config);
        }

        c.close();

        return result;
    }

    /**
     * Synchronized on this helper so two upserts through this method cannot both see 0 updated
     * rows and insert twice.
     */
    public synchronized void updateOrInsertConfig(Zt2asConfig config) {
        if (updateConfig(config) == 0) {
            insertConfig(config);
        }
    }

    public void insertConfig(Zt2asConfig config) {
        ContentValues cv = new ContentValues();
        cv.put(ID, config.id);
        cv.put(TYPE, config.type);
        cv.put(SUB_TYPE, config.subType);
        cv.put(VALUE, config.value);
        mDatabase.insert(TABLE_NAME, null, cv);
    }

    /**
     * Writes only id and value for rows whose id matches, and returns the count of rows changed;
     * type and sub_type stay as inserted.
     */
    public int updateConfig(Zt2asConfig config) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(ID, config.id);
        contentValues.put(VALUE, config.value);
        String whereClause = ID + "=?";
        String[] whereArgs = {config.id};
        return mDatabase.update(TABLE_NAME, contentValues, whereClause, whereArgs);
    }

    /**
     * Deletes all entries but keeps the table.
     */
    public void clearDB() {
        mDatabase.delete(TABLE_NAME, null, null);
    }

    /**
     * Clears the cached helper so the next getInstance constructs a new one.
     */
    public static void reset() {
        instance = null;
    }
}
