/*
 * Stores tasks created without a network in a per-user SQLite table until they can be uploaded.
 * Each row holds a client-generated id, the task JSON, picture paths as a JSON array, and
 * attachment text. The singleton helper counts openDatabase and closeDatabase calls, and
 * getAllTaskLocalList and delByClientTaskId use mDatabase, so they must run while the database is
 * open. Rows are listed in full and deleted by client task id.
 */
package com.quadania.tw.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quadania.tw.model.TaskLocalModel;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 离线任务：没有网络时创建的任务，联网后一起上传
 */
public class TaskLocalDBHelper extends SQLiteOpenHelper {

    private static TaskLocalDBHelper instance;
    private SQLiteDatabase mDatabase;
    /**
     * Number of openDatabase calls not yet matched by closeDatabase or clearDB.
     */
    private final AtomicInteger mOpenCounter = new AtomicInteger();

    private TaskLocalDBHelper(Context context) {
        // One file per account, like the other helpers.
        super(context, DBHelper.getUserDbId(context) + "_" + DATABASE_NAME, null, DATABASE_VERSION);
    }

    public static synchronized TaskLocalDBHelper getInstance(Context context) {
        if (TaskLocalDBHelper.instance == null) {
            TaskLocalDBHelper.instance = new TaskLocalDBHelper(context);
        }
        return TaskLocalDBHelper.instance;
    }

    public synchronized void openDatabase() {
        // The first opener obtains the writable database; later ones share it.
        if (mOpenCounter.incrementAndGet() == 1) {
            mDatabase = getWritableDatabase();
        }
    }

    public synchronized void closeDatabase() {
        // Closed and set to null only when the count returns to 0.
        if (mOpenCounter.decrementAndGet() == 0) {
            mDatabase.close();
            mDatabase = null;
        }
    }

    public static final String DATABASE_NAME = "task_local.db";
    public static final int DATABASE_VERSION = 1;

    public static final String CLIENT_TASK_ID = "clientTaskId";//客户端生成的任务id
    public static final String JSON = "json";//任务参数
    public static final String PICTURE_LIST = "pictureList";//图片路径，json数组
    public static final String COMMON_FILES = "commonFiles";//附件

    public static final String TABLE_NAME = "task_local_info";

    private static final String[] ALL_COLUMNS = {CLIENT_TASK_ID, JSON, PICTURE_LIST, COMMON_FILES};

    @Override
    public void onCreate(SQLiteDatabase db) {
        // There is no primary key, so the same clientTaskId may appear in more than one row.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
                + CLIENT_TASK_ID + " TEXT,"
                + JSON + " TEXT,"
                + PICTURE_LIST + " TEXT,"
                + COMMON_FILES + " TEXT" + ");");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Upgrading drops the table, including tasks not yet sent.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }

    /**
     * 所有离线任务
     */
    public ArrayList<TaskLocalModel> getAllTaskLocalList() {
        ArrayList<TaskLocalModel> list = new ArrayList<TaskLocalModel>();
        // There is no ORDER BY, so rows come in whatever order SQLite returns them.
        Cursor c = mDatabase.query(TABLE_NAME, ALL_COLUMNS, null, null, null, null, null);
        Gson gson = new Gson();
        while (c.moveToNext()) {
            TaskLocalModel model = new TaskLocalModel();
            model.setClientTaskId(c.getString(c.getColumnIndex(CLIENT_TASK_ID)));
            model.setJson(c.getString(c.getColumnIndex(JSON)));
            String pictures = c.getString(c.getColumnIndex(PICTURE_LIST));
            // A NULL picture column skips setPictureList for that row; a value such as
            // ["a.jpg","b.jpg"] parses to a two-element list.
            if (pictures != null) {
                List<String> pictureList = gson.fromJson(pictures, new TypeToken<List<String>>() {
                }.getType());
                model.setPictureList(pictureList);
            }
            // Attachments are kept as the stored string and not parsed.
            model.setCommonFiles(c.getString(c.getColumnIndex(COMMON_FILES)));
            list.add(model);
        }
        c.close();
        return list;
    }

    /**
     * 上传成功后删除
     */
    public int delByClientTaskId(String clientTaskId) {
        // Removes every row with that id and returns how many were removed, 0 when none matched.
        return mDatabase.delete(TABLE_NAME, CLIENT_TASK_ID + "=?", new String[]{clientTaskId});
    }

    /**
     * Ends the use begun with openDatabase, like closeDatabase; the stored tasks stay.
     */
    public void clearDB() {
        closeDatabase();
    }

    public static void reset() {
        // Clears only the reference; the open counter and database of the old helper are
        // untouched.
        instance = null;
    }
}
