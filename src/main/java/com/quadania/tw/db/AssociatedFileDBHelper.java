/*
 * Keeps a per-user SQLite table of business records whose files still wait to be uploaded: one row
 * per uuid, with business name, type, date, a damage flag and the business JSON. One shared helper
 * counts openDatabase and closeDatabase calls so that nested users share one connection. The query
 * methods read mDatabase, so they must run between those two calls. The static getSync methods
 * wrap a single read in that open/close pair, which is how the upload helper reads records.
 */
package com.quadania.tw.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.quadania.tw.model.AssociatedFileModel;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 关联文件：任务、终端上报等业务里待上传的文件，按业务uuid记录
 */
public class AssociatedFileDBHelper extends SQLiteOpenHelper {

    /**
     * Process-wide singleton; reset() clears it, so the next getInstance builds a helper for
     * whatever user id DBHelper reports at that time.
     */
    private static AssociatedFileDBHelper instance;
    private SQLiteDatabase mDatabase;
    /**
     * Counts openDatabase calls not yet matched by closeDatabase; with open, open, close the
     * database stays open until the second close brings the count to 0.
     */
    private final AtomicInteger mOpenCounter = new AtomicInteger();

    private AssociatedFileDBHelper(Context context) {
        // The file name is prefixed with the user db id, so each user gets a separate
        // associated_file.db.
        super(context, DBHelper.getUserDbId(context) + "_" + DATABASE_NAME, null, DATABASE_VERSION);
    }

    public static synchronized AssociatedFileDBHelper getInstance(Context context) {
        if (AssociatedFileDBHelper.instance == null) {
            AssociatedFileDBHelper.instance = new AssociatedFileDBHelper(context);
        }
        return AssociatedFileDBHelper.instance;
    }

    public synchronized void openDatabase() {
        // Only the first opener (count going from 0 to 1) obtains the writable database; later
        // openers reuse mDatabase.
        if (mOpenCounter.incrementAndGet() == 1) {
            mDatabase = getWritableDatabase();
        }
    }

    public synchronized void closeDatabase() {
        // Only the last closer actually closes, and mDatabase is set to null, so queries need a
        // fresh openDatabase afterwards.
        if (mOpenCounter.decrementAndGet() == 0) {
            mDatabase.close();
            mDatabase = null;
        }
    }

    public static final String DATABASE_NAME = "associated_file.db";
    public static final int DATABASE_VERSION = 1;

    public static final String UUID = "uuid";//业务uuid
    public static final String BUSINESS_NAME = "businessName";//业务名称
    public static final String BUSINESS_TYPE = "businessType";//业务类型
    public static final String BUSINESS_DATE = "businessDate";//业务时间
    public static final String IS_FILE_DAMAGE = "isFileDamage";//文件是否损坏
    public static final String JSON_DATA = "jsonData";//业务数据

    public static final String TABLE_NAME = "associated_file_info";

    private static final String[] ALL_COLUMNS = {UUID, BUSINESS_NAME, BUSINESS_TYPE,
            BUSINESS_DATE, IS_FILE_DAMAGE, JSON_DATA};

    @Override
    public void onCreate(SQLiteDatabase db) {
        // There is no primary key or unique constraint, so several rows may share a uuid;
        // isFileDamage is stored as INTEGER and read back as an int.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
                + UUID + " TEXT,"
                + BUSINESS_NAME + " TEXT,"
                + BUSINESS_TYPE + " TEXT,"
                + BUSINESS_DATE + " TEXT,"
                + IS_FILE_DAMAGE + " INTEGER,"
                + JSON_DATA + " TEXT" + ");");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops the table and recreates it empty, discarding pending records.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }

    /**
     * 所有关联文件记录
     */
    public List<AssociatedFileModel> getAssociatedFile() {
        return query(null, null);
    }

    /**
     * selection and selectionArgs go straight to SQLite, and null for both returns every row;
     * columns are looked up by name, so the order of ALL_COLUMNS does not matter.
     */
    private List<AssociatedFileModel> query(String selection, String[] selectionArgs) {
        List<AssociatedFileModel> list = new ArrayList<AssociatedFileModel>();
        Cursor c = mDatabase.query(TABLE_NAME, ALL_COLUMNS, selection, selectionArgs, null, null, null);
        while (c.moveToNext()) {
            AssociatedFileModel model = new AssociatedFileModel();
            model.setUuid(c.getString(c.getColumnIndex(UUID)));
            model.setBusinessName(c.getString(c.getColumnIndex(BUSINESS_NAME)));
            model.setBusinessType(c.getString(c.getColumnIndex(BUSINESS_TYPE)));
            model.setBusinessDate(c.getString(c.getColumnIndex(BUSINESS_DATE)));
            model.setIsFileDamage(c.getInt(c.getColumnIndex(IS_FILE_DAMAGE)));
            model.setJsonData(c.getString(c.getColumnIndex(JSON_DATA)));
            list.add(model);
        }
        c.close();
        return list;
    }

    /**
     * Opens and closes around one query, so it can be called without holding the database open.
     */
    public static List<AssociatedFileModel> getSyncAssociatedFileModel(Context mContext, String uuid) {
        AssociatedFileDBHelper handler = AssociatedFileDBHelper.getInstance(mContext);
        handler.openDatabase();
        // The uuid is bound as a parameter and matched literally; every row with that uuid comes
        // back, possibly none.
        List<AssociatedFileModel> models = handler.query(UUID + "=?", new String[]{uuid});
        handler.closeDatabase();
        return models;
    }

    public static List<AssociatedFileModel> getSyncAssociatedFileModelAll(Context mContext) {
        AssociatedFileDBHelper handler = AssociatedFileDBHelper.getInstance(mContext);
        handler.openDatabase();
        List<AssociatedFileModel> models = handler.getAssociatedFile();
        handler.closeDatabase();
        return models;
    }

    /**
     * Drops only the reference; a database still open on the old helper is not closed here.
     */
    public static void reset() {
        instance = null;
    }
}
