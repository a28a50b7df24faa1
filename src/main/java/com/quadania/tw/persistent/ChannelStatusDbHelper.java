/*
 * Records, for each chat session identified by type and id, the last unique id seen, in a per-user
 * SQLite file. It uses the same singleton and counted open/close pattern as the other helpers:
 * callers open, then call the data methods, then close. Writes only move a session's stored id
 * forward. updateChannel skips older or equal ids, and updateOrInsertChannel inserts only when an
 * update matched no row. The batch form runs the single upsert for each item inside one
 * transaction.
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
import com.quadania.tw.model.session.ChannelStatusPreview;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class ChannelStatusDbHelper extends SQLiteOpenHelper {

    /**
     * Combined with the user id in the constructor, giving one file per account.
     */
    public static final String DATABASE_NAME = "channel_status.db";

    public static final int DATABASE_VERSION = 4;

    public static final String TABLE_NAME = "channel";

    public static final String DB_ID = "dbId";
    public static final String SESSION_ID = "sessionId";
    public static final String SESSION_TYPE = "sessionType";
    public static final String LAST_UNIQUE_ID = "lastUniqueId";

    private static final String[] ALL_COLUMNS = {DB_ID, SESSION_ID, SESSION_TYPE, LAST_UNIQUE_ID};

    // for singleton support
    private static ChannelStatusDbHelper instance;

    /**
     * Only the 0-to-1 and 1-to-0 transitions open and close the file, so opens and closes must be
     * paired.
     */
    private final AtomicInteger mOpenCounter = new AtomicInteger();
    private SQLiteDatabase mDatabase;
    private static String mUserId;

    private ChannelStatusDbHelper(Context context) {
        super(context, mUserId + "_" + DATABASE_NAME, null, DATABASE_VERSION);
    }

    public synchronized static ChannelStatusDbHelper getInstance(Context context) {
        // Rebuilds the helper when the cached id differs from the account's current id as text.
        if (instance == null || !TextUtils.equals(mUserId, String.valueOf(AccountManager.getInst().getUserId()))) {
            mUserId = DBHelper.getUserDbId(context);
            instance = new ChannelStatusDbHelper(context);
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
        // No unique constraint on sessionType and sessionId; one row per session relies on the
        // update-first path.
        String createTable = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME +
                " (" + DB_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                SESSION_ID + " TEXT," +
                SESSION_TYPE + " NUMBER," +
                LAST_UNIQUE_ID + " NUMBER" +
                ");";
        db.execSQL(createTable);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version increase drops all stored ids, so every session starts from 0 again.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);

        onCreate(db);
    }

    /**
     * All upserts commit together; an exception skips setTransactionSuccessful, so endTransaction
     * rolls back the whole batch.
     */
    public void updateOrInsertChannel(List<ChannelStatusPreview> msgList) {
        try {
            mDatabase.beginTransaction();
            for (ChannelStatusPreview message : msgList) {
                updateOrInsertChannel(message);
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
     * Inserts only on a 0 result. A new session with lastUniqueId 5 reads stored 0, updates no row
     * and gets inserted. With lastUniqueId 0 it returns -1 and nothing is stored.
     */
    public void updateOrInsertChannel(ChannelStatusPreview message) {
        if (updateChannel(message) == 0) {
            insertChannel(message);
        }
    }

    /**
     * dbId is left out so SQLite assigns it on insert.
     */
    private ContentValues getContentValues(ChannelStatusPreview model) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(SESSION_ID, model.id);
        contentValues.put(SESSION_TYPE, model.chatType);
        contentValues.put(LAST_UNIQUE_ID, model.lastUniqueId);
        return contentValues;
    }

    /**
     * Only updates when the stored id is older; returns -1 when the update is skipped.
     */
    private int updateChannel(ChannelStatusPreview message) {
        int result = -1;
        // chatType is turned into text to match the string arguments that getLastUniqueId binds.
        long lastId = getLastUniqueId(String.valueOf(message.chatType), message.id);
        // With a stored 100, an incoming 90 or 100 is skipped and returns -1, while an incoming
        // 120 updates the row and returns 1.
        if (lastId < message.lastUniqueId) {
            ContentValues contentValues = getContentValues(message);
            String whereClause = SESSION_TYPE + "=? AND " + SESSION_ID + "=?";
            String[] whereArgs = {String.valueOf(message.chatType), message.id};
            result = mDatabase.update(TABLE_NAME, contentValues, whereClause, whereArgs);
        }
        return result;
    }

    public void insertChannel(ChannelStatusPreview message) {
        ContentValues contentValues = getContentValues(message);
        mDatabase.insert(TABLE_NAME, null, contentValues);
    }

    public List<ChannelStatusPreview> getChannelList() {
        // Returns every row with no order given.
        Cursor c = mDatabase.query(TABLE_NAME, ALL_COLUMNS, null, null, null, null, null);
        return getChannelModels(c);
    }

    private ArrayList<ChannelStatusPreview> getChannelModels(Cursor c) {
        ArrayList<ChannelStatusPreview> list = new ArrayList<ChannelStatusPreview>();
        while (c.moveToNext()) {
            ChannelStatusPreview m = new ChannelStatusPreview();
            m.id = c.getString(c.getColumnIndex(SESSION_ID));
            m.chatType = c.getInt(c.getColumnIndex(SESSION_TYPE));
            m.lastUniqueId = c.getLong(c.getColumnIndex(LAST_UNIQUE_ID));
            list.add(m);
        }
        c.close();
        return list;
    }

    /**
     * Returns 0 when no row matches, which is the baseline that updateChannel compares against.
     */
    public long getLastUniqueId(String type, String id) {
        String whereClause = SESSION_TYPE + "=? AND " + SESSION_ID + "=?";
        String[] whereArgs = {type, id};
        Cursor c = mDatabase.query(TABLE_NAME, new String[]{LAST_UNIQUE_ID}, whereClause, whereArgs, null, null, null);
        long lastId = 0;
        // If several rows share the type and id, only the first one the cursor yields is used.
        if (c.moveToNext()) {
            lastId = c.getLong(c.getColumnIndex(LAST_UNIQUE_ID));
        }
        c.close();
        return lastId;
    }


    public void clearDB() {
        mDatabase.delete(TABLE_NAME, null, null);
    }

    /**
     * Drops only the static reference; the next getInstance builds a new helper.
     */
    public static void reset(){
        instance = null;
    }
}
