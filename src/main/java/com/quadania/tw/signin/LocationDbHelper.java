/*
 * Keeps sign-in records saved on the device in a SQLite table and reads them back as LocationModel
 * objects. Callers get the one shared helper from getInstance. They must call openDatabase before
 * queryListNotUpload, updateUploadByUUID or deleteDataByUUID, because those methods use the
 * mDatabase field that openDatabase fills. Each open must be matched by a closeDatabase. A
 * reference count lets nested users share one writable connection, and only the last release
 * closes it. reset drops the shared helper, so the next getInstance builds a new one and computes
 * its file name again.
 */
package com.quadania.tw.signin;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.quadania.tw.db.DBHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 离线签到（未上传）的本地数据库
 */
public class LocationDbHelper extends SQLiteOpenHelper {
    private static LocationDbHelper instance;
    private SQLiteDatabase mDatabase;
    /**
     * Counts outstanding openDatabase calls: the connection opens when the count goes from 0 to 1
     * and closes when it goes from 1 to 0. Example: open, open, close leaves the count at 1 with
     * the database still open.
     */
    private final AtomicInteger mOpenCounter = new AtomicInteger();
    public static final String DATABASE_NAME = "location.db";
    public static final int DATABASE_VERSION = 1;
    public static final String TABLE_NAME = "location_info";
    public static final String CLIENTID = "clientId";//本地签到id
    public static final String USER_ID = "userId";
    public static final String TYPE = "type";//签到类型
    public static final String START_TIME = "startTime";
    public static final String LATITUDE = "latitude";
    public static final String LONGITUDE = "longitude";
    public static final String LOCATION_NAME = "locationName";
    public static final String REMARK = "remark";
    public static final String BEHAVIOR_OBJECT_NAME = "behaviorObjectName";//终端名字
    public static final String PICS = "pics";
    public static final String UPLOAD = "upload";//上传标志
    /**
     * This order fixes the cursor indexes used in queryListNotUpload (0 is clientId, 10 is
     * upload), so reordering it breaks the row mapping.
     */
    private static final String[] ALL_COLUMNS = {
            CLIENTID, USER_ID, TYPE, START_TIME, LATITUDE, LONGITUDE, LOCATION_NAME, REMARK,
            BEHAVIOR_OBJECT_NAME, PICS, UPLOAD
    };

    private LocationDbHelper(Context context) {
        // The file name is the user db id, an underscore, then location.db, so each id gets its
        // own database file.
        super(context, DBHelper.getUserDbId(context) + "_" + DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Synchronized so two threads calling at once can't each construct a helper.
     */
    public synchronized static LocationDbHelper getInstance(Context context) {
        if (instance == null)
            instance = new LocationDbHelper(context);

        return instance;
    }

    public synchronized void openDatabase() {
        // Only the first opener fetches the connection; later opens reuse the same one.
        if (mOpenCounter.incrementAndGet() == 1) {
            // Opening new database
            mDatabase = getWritableDatabase();
        }
    }

    public synchronized void closeDatabase() {
        // Only the last close releases the connection and nulls the field, so the query, update
        // and delete methods need openDatabase again before further use.
        if (mOpenCounter.decrementAndGet() == 0) {
            // Closing database
            mDatabase.close();
            mDatabase = null;
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The table has no primary key or unique constraint, so a clientId can occur in several
        // rows, and update and delete then act on all of them.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" +
                CLIENTID + " TEXT," +
                USER_ID + " TEXT," +
                TYPE + " INTEGER," +
                START_TIME + " INTEGER," +
                LATITUDE + " REAL," +
                LONGITUDE + " REAL," +
                LOCATION_NAME + " TEXT," +
                REMARK + " TEXT," +
                BEHAVIOR_OBJECT_NAME + " TEXT," +
                PICS + " TEXT," +
                UPLOAD + " TEXT" +
                ");");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops the table, losing every stored record, and recreates it empty.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }

    /**
     * 某一类型未上传的签到，新的在前
     */
    public List<LocationModel> queryListNotUpload(int type) {
        List<LocationModel> list = new ArrayList<LocationModel>();
        // Rows are matched by type only and ordered newest startTime first; the upload value is
        // copied into each model as stored.
        Cursor cursor = mDatabase.query(TABLE_NAME, ALL_COLUMNS, TYPE + "=?",
                new String[]{String.valueOf(type)}, null, null, START_TIME + " DESC");
        // The finally block closes the cursor even if reading a column throws.
        try {
            while (cursor.moveToNext()) {
                LocationModel model = new LocationModel();
                model.setClientId(cursor.getString(0));
                model.setUserId(cursor.getString(1));
                model.setType(cursor.getInt(2));
                model.setStartTime(cursor.getLong(3));
                model.setLatitude(cursor.getDouble(4));
                model.setLongitude(cursor.getDouble(5));
                model.setLocationName(cursor.getString(6));
                model.setRemark(cursor.getString(7));
                model.setBehaviorObjectName(cursor.getString(8));
                model.setPics(cursor.getString(9));
                model.setUpload(cursor.getString(10));
                list.add(model);
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    public int updateUploadByUUID(String clientId, String upload) {
        ContentValues values = new ContentValues();
        values.put(UPLOAD, upload);
        // Returns the number of rows changed, which is 0 when no row has this clientId.
        return mDatabase.update(TABLE_NAME, values, CLIENTID + "=?", new String[]{clientId});
    }

    public int deleteDataByUUID(String clientId) {
        // Returns the number of rows removed, which is 0 when nothing matched.
        return mDatabase.delete(TABLE_NAME, CLIENTID + "=?", new String[]{clientId});
    }

    public static void reset() {
        // The next getInstance call constructs a new helper, which recomputes the per-user file
        // name.
        instance = null;
    }
}
