/*
 * Stores the square reminder state for each user, with one row per menu id. Each row holds an
 * avatar url, a total count and a has-new flag. Every updateOrInsert method first runs an update
 * matching menuId, and inserts a new row only when the update touched no rows. Readers turn rows
 * into SquareSocketModel objects, either a single one or a map keyed by menu id. The counted
 * openDatabase/closeDatabase pair guards one shared handle, and every data method needs it open.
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
import com.quadania.tw.model.SquareSocketModel;
import com.quadania.tw.utils.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 广场提醒数据库
 */
public class SquareRemindDBHelper extends SQLiteOpenHelper {
    public static final int DATABASE_VERSION = 1;
    public static final String DATABASE_NAME = "square_remind.db";

    public static final String TABLE_NAME = "tw_square_remind";

    public static final String DB_ID = "dbId";
    public static final String MENU_ID = "menuId";
    public static final String AVATAR_URL = "avatar_url";
    public static final String TOTAL = "total";
    public static final String HAS_NEW = "hasNew";

    /**
     * The projection used by both readers. Values are read by column name, not by position.
     */
    private static final String[] ALL_COLUMNS = new String[]{
            DB_ID, MENU_ID, AVATAR_URL, TOTAL, HAS_NEW
    };

    /**
     * reset clears this shared instance, so the next getInstance builds a new helper.
     */
    private static SquareRemindDBHelper instance;
    private static String mUserId;

    /**
     * Rebuilt when no instance exists or the stored id differs from the current account's user id.
     * The file is named "<dbId>_square_remind.db".
     */
    public static synchronized SquareRemindDBHelper getInstance(Context context) {
        if (null == instance || !TextUtils.equals(mUserId, String.valueOf(AccountManager.getInst().getUserId()))) {
            mUserId = DBHelper.getUserDbId(context);
            instance = new SquareRemindDBHelper(context);
        }
        return instance;
    }


    /**
     * Counts open calls that are still waiting for a close. The handle exists only while the count
     * is above zero.
     */
    private final AtomicInteger mOpenCounter = new AtomicInteger();
    private SQLiteDatabase mDatabase;

    private SquareRemindDBHelper(Context context) {
        super(context, mUserId + "_" + DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Only the call that takes the count from 0 to 1 opens the writable database.
     */
    public synchronized void openDatabase() {
        if (mOpenCounter.incrementAndGet() == 1) {
            mDatabase = getWritableDatabase();
        }
    }

    /**
     * The close that reaches 0 closes the handle and nulls it, so data methods need another
     * openDatabase first.
     */
    public synchronized void closeDatabase() {
        if (mOpenCounter.decrementAndGet() == 0) {
            mDatabase.close();
            mDatabase = null;
        }
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        // The schema does not make menuId unique. Keeping one row per menu depends on the
        // update-first logic in the updateOrInsert methods.
        String createSquareRemind = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
                + DB_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + MENU_ID + " TEXT,"
                + AVATAR_URL + " TEXT,"
                + TOTAL + " NUMBER,"
                + HAS_NEW + " NUMBER"
                + ");";
        db.execSQL(createSquareRemind);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }

    /**
     * Always adds a new row, even if a row with this menu id already exists.
     */
    public void insertModel(SquareSocketModel model) {
        ContentValues cv = new ContentValues();
        cv.put(MENU_ID, model.getMenuId());
        cv.put(AVATAR_URL, model.getAvatarUrl());
        cv.put(TOTAL, model.getTotal());
        cv.put(HAS_NEW, model.getHasNew());
        mDatabase.insert(TABLE_NAME, null, cv);
    }

    /**
     * Overwrites all four fields on every row with the model's menu id. It returns the number of
     * rows changed, which is 0 when the menu is unknown.
     */
    public int updateModel(SquareSocketModel model) {
        ContentValues cv = new ContentValues();
        cv.put(MENU_ID, model.getMenuId());
        cv.put(AVATAR_URL, model.getAvatarUrl());
        cv.put(TOTAL, model.getTotal());
        cv.put(HAS_NEW, model.getHasNew());
        return mDatabase.update(TABLE_NAME, cv, MENU_ID + "=?",
                new String[]{model.getMenuId()});
    }

    // fields 为 列名、值 交替排列
    private int updateField(String menuId, String... fields) {
        // fields must have an even length, because an odd count makes fields[i + 1] run past the
        // end. Values are stored as strings, and SQLite's numeric affinity turns a TOTAL of "5"
        // into the integer 5.
        ContentValues cv = new ContentValues();
        for (int i = 0; i < fields.length; i += 2) {
            cv.put(fields[i], fields[i + 1]);
        }
        return mDatabase.update(TABLE_NAME, cv, MENU_ID + "=?",
                new String[]{menuId});
    }


    /**
     * For example, a model for a menu id that has no row yet updates 0 rows, so it is inserted
     * instead.
     */
    public void updateOrInsertSocketModel(SquareSocketModel model) {
        int result = updateModel(model);
        if (result == 0) {
            insertModel(model);
        }
    }

    /**
     * Only TOTAL changes on an existing row. On insert, the model carries just menuId and total,
     * and the other fields keep the model's defaults.
     */
    public void updateOrInsertSquareRemind(String menuId, int total) {
        int result = updateField(menuId, TOTAL, "" + total);
        if (result == 0) {
            SquareSocketModel model = new SquareSocketModel();
            model.setMenuId(menuId);
            model.setTotal(total);
            insertModel(model);
        }
    }

    /**
     * Only AVATAR_URL changes on an existing row. A new row gets the avatar, and the other fields
     * keep the model's defaults.
     */
    public void updateOrInsertSquareAvatar(String menuId, String avatar) {
        int result = updateField(menuId, AVATAR_URL, avatar);
        if (result == 0) {
            SquareSocketModel model = new SquareSocketModel();
            model.setMenuId(menuId);
            model.setAvatarUrl(avatar);
            insertModel(model);
        }
    }

    /**
     * Sets the avatar and marks hasNew as 1 in one update. The insert path does the same through
     * the model.
     */
    public void updateOrInsertSquareNew(String menuId, String avatar) {
        int result = updateField(menuId, AVATAR_URL, avatar, HAS_NEW, "1");
        if (result == 0) {
            SquareSocketModel model = new SquareSocketModel();
            model.setMenuId(menuId);
            model.setAvatarUrl(avatar);
            model.setHasNew(1);
            insertModel(model);
        }
    }

    /**
     * Clears the avatar to an empty string and sets hasNew to 0, leaving total unchanged. It never
     * inserts, so an unknown menu id just returns 0.
     */
    public int resetSquareNew(String menuId) {
        return updateField(menuId,
                AVATAR_URL, "",
                HAS_NEW, "0");
    }

    /**
     * Sets the avatar to an empty string. It returns 0 and inserts nothing when no row matches.
     */
    public int resetSquareAvatar(String menuId) {
        return updateField(menuId, AVATAR_URL, "");
    }

    /**
     * Sets TOTAL back to 0. The avatar and flag are untouched.
     */
    public int resetSquareRemind(String menuId) {
        return updateField(menuId, TOTAL, "0");
    }

    /**
     * Removes every row with this menu id and returns how many were deleted.
     */
    public int deleteAt(String menuId) {
        return mDatabase.delete(TABLE_NAME, MENU_ID + "=?",
                new String[]{menuId});
    }

    /**
     * A null or empty list returns 0 without touching the database. Otherwise the placeholder
     * string from StringUtils must contain one ? for each of the count values bound from the list.
     */
    public int deleteAt(List<String> lis) {
        int res = 0;
        if (lis != null && !lis.isEmpty()) {
            int count = lis.size();
            String inCause = StringUtils
                    .getSqlIdsString(count);

            String selection = MENU_ID
                    + " in (" + inCause + ")";

            String[] selectionArgs = lis
                    .toArray(new String[count]);
            res = mDatabase.delete(TABLE_NAME,
                    selection, selectionArgs);
        }

        return res;
    }

    /**
     * Later rows with the same menu id overwrite earlier ones in the map. The cursor is closed
     * once every row has been read.
     */
    private Map<String, SquareSocketModel> getSquareSocketMap(Cursor c) {
        Map<String, SquareSocketModel> map = new HashMap<>();
        while (c.moveToNext()) {
            SquareSocketModel model = new SquareSocketModel();
            model.setMenuId(c.getString(c.getColumnIndex(MENU_ID)));
            model.setAvatarUrl(c.getString(c.getColumnIndex(AVATAR_URL)));
            model.setTotal(c.getInt(c.getColumnIndex(TOTAL)));
            model.setHasNew(c.getInt(c.getColumnIndex(HAS_NEW)));
            map.put(model.getMenuId(), model);
        }
        c.close();

        return map;
    }

    public Map<String, SquareSocketModel> getAllSquareSocketMap() {
        Cursor cursor = mDatabase.query(TABLE_NAME, ALL_COLUMNS,
                null, null, null, null, null);
        return getSquareSocketMap(cursor);
    }

    /**
     * Returns the first row matching the menu id, or null when none exists.
     */
    public SquareSocketModel getSquareSocketByMenuId(String menuId) {
        Cursor cursor = mDatabase.query(TABLE_NAME, ALL_COLUMNS,
                MENU_ID + "=?", new String[]{menuId},
                null, null, null);
        return getSquareSocketModel(cursor);
    }

    /**
     * Reads at most one row. The cursor is closed whether or not a row was found.
     */
    private SquareSocketModel getSquareSocketModel(Cursor c) {
        SquareSocketModel result = null;
        if (c.moveToNext()) {
            result = new SquareSocketModel();
            result.setMenuId(c.getString(c.getColumnIndex(MENU_ID)));
            result.setAvatarUrl(c.getString(c.getColumnIndex(AVATAR_URL)));
            result.setTotal(c.getInt(c.getColumnIndex(TOTAL)));
            result.setHasNew(c.getInt(c.getColumnIndex(HAS_NEW)));
        }
        c.close();
        return result;
    }

    /**
     * Deletes every reminder row but keeps the table.
     */
    public void clearDB() {
        mDatabase.delete(TABLE_NAME, null, null);
    }

    public static void reset() {
        instance = null;
    }
}
