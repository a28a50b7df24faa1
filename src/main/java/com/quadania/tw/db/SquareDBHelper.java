/*
 * Caches square posts per topic in a per-user SQLite table. The id, topic id, creation time and
 * last-update time sit in separate columns for filtering and sorting. The full post, serialized by
 * Gson, sits in the json column, which is the only column read back into objects. Like the other
 * helpers, this is a singleton whose openDatabase and closeDatabase calls are reference-counted,
 * and every read or write uses mDatabase between them. Paging reads order by update time for the
 * head of a topic and by creation time for later pages.
 */
package com.quadania.tw.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;
import com.quadania.tw.model.SquareDetailModle;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 广场列表的本地缓存：每条广场内容按话题保存，整条内容以json存储
 */
public class SquareDBHelper extends SQLiteOpenHelper {

    private static SquareDBHelper instance;
    private SQLiteDatabase mDatabase;
    private final AtomicInteger mOpenCounter = new AtomicInteger();

    private SquareDBHelper(Context context) {
        super(context, DBHelper.getUserDbId(context) + "_" + DATABASE_NAME, null, DATABASE_VERSION);
    }

    public static synchronized SquareDBHelper getInstance(Context context) {
        if (SquareDBHelper.instance == null) {
            SquareDBHelper.instance = new SquareDBHelper(context);
        }
        return SquareDBHelper.instance;
    }

    public synchronized void openDatabase() {
        // Only the first of several nested opens acquires the database; the others share it.
        if (mOpenCounter.incrementAndGet() == 1) {
            mDatabase = getWritableDatabase();
        }
    }

    public synchronized void closeDatabase() {
        // The handle closes only when every opener has closed, and is then set to null.
        if (mOpenCounter.decrementAndGet() == 0) {
            mDatabase.close();
            mDatabase = null;
        }
    }

    public static final String DATABASE_NAME = "square.db";
    public static final int DATABASE_VERSION = 1;

    public static final String ID = "id";//广场内容id
    public static final String TOPIC_ID = "topicId";//话题id
    public static final String CREATE_TIME = "createDatetime";//创建时间
    public static final String UPDATE_TIME = "newLastUpdateTime";//最后更新时间
    public static final String JSON = "json";//整条内容

    public static final String TABLE_NAME = "square_info";

    private static final String[] ALL_COLUMNS = {ID, TOPIC_ID, CREATE_TIME, UPDATE_TIME, JSON};

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Times are INTEGER so that ORDER BY and MAX compare them as numbers; id has no unique
        // constraint.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
                + ID + " TEXT,"
                + TOPIC_ID + " TEXT,"
                + CREATE_TIME + " INTEGER,"
                + UPDATE_TIME + " INTEGER,"
                + JSON + " TEXT" + ");");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // A version bump discards the whole cache.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }

    private ContentValues toValues(SquareDetailModle model) {
        ContentValues values = new ContentValues();
        values.put(ID, model.getId());
        values.put(TOPIC_ID, model.getTopicId());
        values.put(CREATE_TIME, model.getCreateDatetime());
        values.put(UPDATE_TIME, model.getNewLastUpdateTime());
        // The whole model is serialized so that reads can rebuild it from this column alone; the
        // other columns copy fields from it for SQL filtering and sorting.
        values.put(JSON, new Gson().toJson(model));
        return values;
    }

    /**
     * 批量插入，在一个事务里
     */
    public void insertModels(List<SquareDetailModle> models) {
        try {
            // All inserts share one transaction: if any insert throws, endTransaction in finally
            // runs without setTransactionSuccessful, and the whole batch is rolled back.
            mDatabase.beginTransaction();
            for (SquareDetailModle model : models) {
                // Ids already in the table, or repeated in the list, are inserted as extra rows;
                // updateOrInsertModel is the path that replaces a post by id.
                mDatabase.insert(TABLE_NAME, null, toValues(model));
            }
            mDatabase.setTransactionSuccessful();
        } finally {
            mDatabase.endTransaction();
        }
    }

    /**
     * 有同id的内容则更新，否则插入
     */
    public void updateOrInsertModel(SquareDetailModle model) {
        ContentValues values = toValues(model);
        // update returns the number of rows changed; 0 means no row has this id, so the same
        // values are inserted instead, and when several rows share the id all of them are
        // overwritten.
        if (mDatabase.update(TABLE_NAME, values, ID + "=?", new String[]{model.getId()}) == 0) {
            mDatabase.insert(TABLE_NAME, null, values);
        }
    }

    public int deleteTopicModels(String topicId) {
        // Returns the number of rows removed, 0 when the topic has none.
        return mDatabase.delete(TABLE_NAME, TOPIC_ID + "=?", new String[]{topicId});
    }

    public int deleteSquareModel(String id) {
        return mDatabase.delete(TABLE_NAME, ID + "=?", new String[]{id});
    }

    public void clearDB() {
        mDatabase.delete(TABLE_NAME, null, null);
    }

    /**
     * 话题下最近更新的itemNum条
     */
    public List<SquareDetailModle> getMyHeadModels(int itemNum, String topicId) {
        // A single-number limit is a row count: itemNum 20 gives the 20 most recently updated
        // posts of the topic.
        return query(topicId, UPDATE_TIME + " desc", String.valueOf(itemNum));
    }

    /**
     * 话题下按创建时间的下一页：跳过已显示的itemNum条，取10条（列表每页的条数）
     */
    public List<SquareDetailModle> getCreateTimeModels(int itemNum, String topicId) {
        // SQLite reads this limit as "offset,count": itemNum 20 gives "20,10", which is rows 21 to
        // 30 by creation time, newest first, and itemNum 0 gives the first page.
        return query(topicId, CREATE_TIME + " desc", itemNum + ",10");
    }

    private List<SquareDetailModle> query(String topicId, String orderBy, String limit) {
        List<SquareDetailModle> list = new ArrayList<SquareDetailModle>();
        // Always filtered by topic; a topic with no rows yields an empty list.
        Cursor c = mDatabase.query(TABLE_NAME, ALL_COLUMNS, TOPIC_ID + "=?", new String[]{topicId},
                null, null, orderBy, limit);
        Gson gson = new Gson();
        while (c.moveToNext()) {
            // Each post is rebuilt from the json column alone; the separate id and time columns
            // are not read back.
            list.add(gson.fromJson(c.getString(c.getColumnIndex(JSON)), SquareDetailModle.class));
        }
        c.close();
        return list;
    }

    /**
     * 话题下的条数
     */
    public int toGetTopicSum(String topicId) {
        Cursor c = mDatabase.rawQuery("SELECT COUNT(*) FROM " + TABLE_NAME + " WHERE " + TOPIC_ID + "=?",
                new String[]{topicId});
        // COUNT(*) returns a single row even for an empty topic, giving 0.
        int count = c.moveToFirst() ? c.getInt(0) : 0;
        c.close();
        return count;
    }

    /**
     * 话题下最后的更新时间，没有内容时为0
     */
    public long getLastUpdateTime(String topicId) {
        Cursor c = mDatabase.rawQuery("SELECT MAX(" + UPDATE_TIME + ") FROM " + TABLE_NAME + " WHERE " + TOPIC_ID + "=?",
                new String[]{topicId});
        // MAX over a topic with no rows still returns one row, holding NULL.
        long time = c.moveToFirst() ? c.getLong(0) : 0;
        c.close();
        return time;
    }

    public static void reset() {
        // Clears only the reference; the old helper's open counter and database are left as they
        // are.
        instance = null;
    }
}
