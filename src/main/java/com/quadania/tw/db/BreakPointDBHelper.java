/*
 * Stores resumable upload progress in a per-user SQLite table, with one row per combination of
 * file path, MD5 and file UUID. Callers get the process-wide instance with getInstance, bracket
 * their work with openDatabase and closeDatabase, and call the query and write methods in between.
 * Those methods all use the shared mDatabase connection and fail if it is not open. toUpdate saves
 * a row by trying update first and inserting only when nothing matched. getBreakPoint and
 * getAllBreakPointModel rebuild models from rows and attach file details when the stored path
 * still exists on disk, and getSyncBreakPointModel wraps a single lookup in the open and close
 * pair.
 */
package com.quadania.tw.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.quadania.tw.model.BreakPointModel;
import com.quadania.tw.model.MyFileModel;
import com.quadania.tw.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 断点续传
 */
public class BreakPointDBHelper extends SQLiteOpenHelper {

    /**
     * Cached single helper; reset clears it so the next getInstance builds a new one whose
     * database file name uses the user id current at that time.
     */
    private static BreakPointDBHelper instance;
    /**
     * Connection shared by all data methods; it is non-null only while the open count is above
     * zero.
     */
    private SQLiteDatabase mDatabase;
    /**
     * Counts outstanding openDatabase calls so nested or concurrent users share one connection;
     * each openDatabase must be matched by one closeDatabase.
     */
    private final AtomicInteger mOpenCounter = new AtomicInteger();

    private BreakPointDBHelper(Context context) {
        // The file name is prefixed with the user id, so user 42 gets 42_break_point.db and each
        // account keeps separate upload progress.
        super(context, DBHelper.getUserDbId(context) + "_" + DATABASE_NAME, null, DATABASE_VERSION);
    }

    public static synchronized BreakPointDBHelper getInstance(Context context) {

        if (BreakPointDBHelper.instance == null) {
            BreakPointDBHelper.instance = new BreakPointDBHelper(context);
        }
        return BreakPointDBHelper.instance;
    }

    public synchronized void openDatabase() {
        // Only the call that moves the count from 0 to 1 opens the connection; later calls reuse
        // it.
        if (mOpenCounter.incrementAndGet() == 1) {
            // Opening new database
            mDatabase = getWritableDatabase();
        }
    }

    public synchronized void closeDatabase() {
        // Only the call that brings the count back to 0 closes the connection, so a caller still
        // holding an open keeps working; after that the data methods need another openDatabase
        // before use.
        if (mOpenCounter.decrementAndGet() == 0) {
            // Closing database
            mDatabase.close();
            mDatabase = null;
        }
    }

    public static final String DATABASE_NAME = "break_point.db";
    public static final int DATABASE_VERSION = 3;


    public static final String TOTAL_PAGE = "totalPage";//总页数
    public static final String TRAN_PAGE = "tranPage";//当前传递的页码 请求上传请求填0拿分片上传的唯一标识
    public static final String UPLOAD_ID = "uploadId";//请求上传返回的分片上传id
    public static final String MEDIA_ID = "mediaId";
    public static final String MD5 = "md5";
    public static final String PATH = "path";//文件地址
    public static final String FILE_UUID = "file_uuid";//上次文件唯一标识码
    public static final String IS_FINISH = "is_finish";//该分片是否传送成功

    public static final String TABLE_NAME = "break_point_info";

    private static final String[] ALL_COLUMNS = {TOTAL_PAGE, TRAN_PAGE,
            UPLOAD_ID, MEDIA_ID, MD5, PATH, FILE_UUID, IS_FINISH};

    @Override
    public void onCreate(SQLiteDatabase db) {

        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
                + TOTAL_PAGE + " INTEGER,"
                + TRAN_PAGE + " INTEGER,"
                + UPLOAD_ID + " TEXT,"
                + MEDIA_ID + " TEXT,"
                + MD5 + " TEXT,"
                + PATH + " TEXT,"
                + FILE_UUID + " TEXT,"
                + IS_FINISH + " INTEGER" + ");");

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops the table and recreates it empty, so all saved upload progress
        // is lost rather than migrated.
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
    public int delByFilePath(String filePath) {
        // Removes every row for the path whatever its MD5 or UUID, and returns how many rows were
        // deleted.
        return mDatabase.delete(TABLE_NAME, "path=?", new String[]{filePath});
    }

    /**
     * 插入和更新
     */
    public void toUpdate(BreakPointModel model) {
        // update returns the number of rows matched by path, MD5 and UUID; only when that is 0 is
        // a new row added, so repeated saves for the same file keep one row.
        if (update(model) == 0) {
            insert(model);
        }
    }

    /**
     * 更新
     */
    public int update(BreakPointModel model) {
        ContentValues values = new ContentValues();
        values.put(TOTAL_PAGE, model.getTotalPage());
        values.put(TRAN_PAGE, model.getTranPage());
        values.put(UPLOAD_ID, model.getUploadId());
        values.put(MEDIA_ID, model.getMediaId());
        values.put(MD5, model.getFileMd5());
        values.put(PATH, model.getFileModel().getFilePath());
        values.put(FILE_UUID, model.getFileUuid());
        values.put(IS_FINISH, model.getIsFinish());
        // Rewrites every column of rows whose path, MD5 and UUID equal the model's; the model must
        // have a file model set, since both the new values and the match use its path.
        return mDatabase.update(TABLE_NAME, values, new StringBuilder(PATH).append(" =? AND ").append(MD5).append(" =? AND ").append(FILE_UUID).append("=?").toString(), new String[]{String.valueOf(model.getFileModel().getFilePath()), String.valueOf(model.getFileMd5()), String.valueOf(model.getFileUuid())});
    }

    /**
     * 新建
     */
    public void insert(BreakPointModel model) {
        ContentValues values = new ContentValues();
        values.put(TOTAL_PAGE, model.getTotalPage());
        values.put(TRAN_PAGE, model.getTranPage());
        values.put(UPLOAD_ID, model.getUploadId());
        values.put(MEDIA_ID, model.getMediaId());
        values.put(MD5, model.getFileMd5());
        values.put(PATH, model.getFileModel().getFilePath());
        values.put(FILE_UUID, model.getFileUuid());
        values.put(IS_FINISH, model.getIsFinish());
        // Appends a row without checking for an existing one; toUpdate is the path that avoids a
        // second row for the same key.
        mDatabase.insert(TABLE_NAME, null, values);
    }

    /**
     * 断点续传数据清空
     */
    public void clearDB() {
        mDatabase.delete(TABLE_NAME, null, null);
    }

    public static void reset() {
        instance = null;
    }

    /**
     * 获数据列表
     */
    public List<BreakPointModel> getBreakPoint(String filePath, String fileMd5,String fileUuid) {

        // Matches on all three key columns, so the same path with a different MD5 or UUID returns
        // an empty list.
        Cursor c = mDatabase.query(TABLE_NAME, ALL_COLUMNS, new StringBuilder(PATH).append(" =? AND ").append(MD5).append(" =? AND ").append(FILE_UUID).append("=?").toString(), new String[]{filePath, fileMd5,fileUuid}, null, null, null);
        BreakPointModel model;
        List<BreakPointModel> models = new ArrayList<BreakPointModel>();
        while (c.moveToNext()) {
            model = new BreakPointModel();
            model.setTotalPage(c.getInt(c.getColumnIndex(TOTAL_PAGE)));
            model.setTranPage(c.getInt(c.getColumnIndex(TRAN_PAGE)));
            model.setUploadId(c.getString(c.getColumnIndex(UPLOAD_ID)));
            model.setMediaId(c.getString(c.getColumnIndex(MEDIA_ID)));
            model.setFileMd5(c.getString(c.getColumnIndex(MD5)));
            String path = c.getString(c.getColumnIndex(PATH));
            // When the stored path no longer names an existing file, the model gets no file model,
            // File or UUID and carries only the page counts, ids, MD5 and finish flag.
            if (FileUtils.isFileExit(path)) {
                File file = new File(path);
                MyFileModel fm = new MyFileModel();
                fm.setName(file.getName());
                fm.setCreateDate(file.lastModified());
                fm.setFileSize(file.length());
                fm.setImageUrl(file.getAbsolutePath());
                fm.setFilePath(file.getAbsolutePath());
                fm.setMediaId(model.getMediaId());
                fm.setId(file.getAbsolutePath());
                fm.setSelect(false);
                fm.setFileUuid(c.getString(c.getColumnIndex(FILE_UUID)));
                model.setFileModel(fm);
                model.setFile(file);
                // The UUID is copied back from the file model, which is why a model gets it only
                // in this branch.
                model.setFileUuid(model.getFileModel().getFileUuid());
            }
            model.setIsFinish(c.getInt(c.getColumnIndex(IS_FINISH)));
            models.add(model);
        }
        c.close();
        return models;
    }

    public List<BreakPointModel> getAllBreakPointModel(Context mContext) {
        // Reads every row with no filter and builds models the same way as getBreakPoint,
        // including leaving out file details for missing paths.
        Cursor c = mDatabase.query(TABLE_NAME, ALL_COLUMNS, null, null, null, null, null);
        BreakPointModel model;
        List<BreakPointModel> models = new ArrayList<BreakPointModel>();
        while (c.moveToNext()) {

            model = new BreakPointModel();
            model.setTotalPage(c.getInt(c.getColumnIndex(TOTAL_PAGE)));
            model.setTranPage(c.getInt(c.getColumnIndex(TRAN_PAGE)));
            model.setUploadId(c.getString(c.getColumnIndex(UPLOAD_ID)));
            model.setMediaId(c.getString(c.getColumnIndex(MEDIA_ID)));
            model.setFileMd5(c.getString(c.getColumnIndex(MD5)));
            String path = c.getString(c.getColumnIndex(PATH));
            if (FileUtils.isFileExit(path)) {
                File file = new File(path);
                MyFileModel fm = new MyFileModel();
                fm.setName(file.getName());
                fm.setCreateDate(file.lastModified());
                fm.setFileSize(file.length());
                fm.setImageUrl(file.getAbsolutePath());
                fm.setFilePath(file.getAbsolutePath());
                fm.setMediaId(model.getMediaId());
                fm.setId(file.getAbsolutePath());
                fm.setSelect(false);
                fm.setFileUuid(c.getString(c.getColumnIndex(FILE_UUID)));
                model.setFileModel(fm);
                model.setFile(file);
                model.setFileUuid(model.getFileModel().getFileUuid());
            }
            model.setIsFinish(c.getInt(c.getColumnIndex(IS_FINISH)));
            models.add(model);
        }
        c.close();
        return models;

    }

    public static List<BreakPointModel> getSyncBreakPointModel(Context mContext, String filePath, String md5,String fileUuid) {
        BreakPointDBHelper handler = BreakPointDBHelper.getInstance(mContext);
        // Opens before and closes after the query so the caller need not manage the open count;
        // the connection stays open afterwards only if another user still holds it.
        handler.openDatabase();
        List<BreakPointModel> statusModels = handler
                .getBreakPoint(filePath, md5,fileUuid);
        handler.closeDatabase();
        return statusModels;
    }
}
