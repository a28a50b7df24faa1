/*
 * Caches news items for each user in one SQLite table, storing each item as a child under a parent
 * id. The singleton and the counted openDatabase/closeDatabase pair manage one shared handle, and
 * every query or write uses that handle directly, so it works only while the database is open.
 * saveChildNews replaces all children of one parent inside a transaction. getChildNews,
 * getParentId and getLastTime read those rows back by parent or news id.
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
import com.quadania.ztas.data.model.zs.Zt2asNews;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 新闻表
 */
public class NewsDbHelper extends SQLiteOpenHelper {
    public static final String DATABASE_NAME = "news.db";
    public static final int DATABASE_VERSION = 1;

    public static final String TABLE_NAME = "news";
    public static final String DB_ID = "dbId";
    public static final String NEWS_ID = "newsId";
    public static final String PARENT_ID = "parentId";
    public static final String ICON = "icon";
    public static final String TITLE = "title";
    public static final String CONTENT = "content";
    public static final String TIME = "time";
    public static final String TYPE = "type";
    public static final String URL = "url";

    /**
     * The projection used by getChildNews. Columns are read back by name, so their order here does
     * not matter.
     */
    private static final String[] ALL_COLUMNS = new String[]{
            DB_ID, NEWS_ID, PARENT_ID, ICON, TITLE, CONTENT, TIME, TYPE, URL
    };


    private static NewsDbHelper instance;
    private static String mUserId;

    /**
     * Built again when no instance exists or the stored id differs from the current account's user
     * id. The file is named from getUserDbId, for example "42_news.db".
     */
    public static synchronized NewsDbHelper getInstance(Context context) {
        if (null == instance || !TextUtils.equals(mUserId, String.valueOf(AccountManager.getInst().getUserId()))) {
            mUserId = DBHelper.getUserDbId(context);
            instance = new NewsDbHelper(context);
        }
        return instance;
    }

    /**
     * Counts calls to openDatabase that have not been closed. The handle is created at 1 and
     * released at 0.
     */
    private final AtomicInteger mOpenCounter = new AtomicInteger();
    private SQLiteDatabase mDatabase;

    private NewsDbHelper(Context context) {
        super(context, mUserId + "_" + DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Only the first of nested calls opens the database. Later calls just raise the count.
     */
    public synchronized void openDatabase() {
        if (mOpenCounter.incrementAndGet() == 1) {
            mDatabase = getWritableDatabase();
        }
    }

    /**
     * When the count reaches 0 the handle is closed and set to null. Any query after that fails
     * until openDatabase runs again.
     */
    public synchronized void closeDatabase() {
        if (mOpenCounter.decrementAndGet() == 0) {
            mDatabase.close();
            mDatabase = null;
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // dbId is a local row key, separate from newsId. Columns declared NUMBER get numeric
        // affinity in SQLite.
        String createMessage = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
                + DB_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + NEWS_ID + " NUMBER,"
                + PARENT_ID + " NUMBER,"
                + ICON + " TEXT,"
                + TITLE + " TEXT,"
                + CONTENT + " TEXT,"
                + TIME + " NUMBER,"
                + TYPE + " NUMBER,"
                + URL + " TEXT"
                + ");";

        db.execSQL(createMessage);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Upgrading discards every stored row and recreates the table empty.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }

    /**
     * Returns every row whose parentId equals id, in no set order, or an empty list when none
     * exist. dbId and parentId are not copied into the bean.
     */
    public List<Zt2asNews.NewsBean> getChildNews(long id) {
        String selection = PARENT_ID + "=?";
        String[] selectionArgs = new String[]{String.valueOf(id)};
        Cursor cursor = mDatabase.query(TABLE_NAME, ALL_COLUMNS,
                selection, selectionArgs, null, null, null);

        List<Zt2asNews.NewsBean> list = new ArrayList<>();
        while (cursor.moveToNext()) {
            Zt2asNews.NewsBean bean = new Zt2asNews.NewsBean();
            bean.setId(cursor.getLong(cursor.getColumnIndex(NEWS_ID)));
            bean.setIcon(cursor.getString(cursor.getColumnIndex(ICON)));
            bean.setTitle(cursor.getString(cursor.getColumnIndex(TITLE)));
            bean.setContent(cursor.getString(cursor.getColumnIndex(CONTENT)));
            bean.setTime(cursor.getLong(cursor.getColumnIndex(TIME)));
            bean.setType(cursor.getInt(cursor.getColumnIndex(TYPE)));
            bean.setUrl(cursor.getString(cursor.getColumnIndex(URL)));
            list.add(bean);
        }

        cursor.close();
        return list;
    }

    /**
     * Returns -1 when no row has this newsId. If several rows match, the first one the cursor
     * returns is used.
     */
    public long getParentId(long id) {
        String selection = NEWS_ID + "=?";
        String[] selectionArgs = new String[]{String.valueOf(id)};
        Cursor cursor = mDatabase.query(TABLE_NAME, new String[]{PARENT_ID},
                selection, selectionArgs, null, null, null);

        long parentId = -1;
        if (cursor.moveToNext()) {
            parentId = cursor.getLong(cursor.getColumnIndex(PARENT_ID));
        }

        cursor.close();
        return parentId;
    }

    /**
     * Sorting time in descending order puts the newest child first. For example, children with
     * times 100 and 250 give 250, and a parent with no children gives 0.
     */
    public long getLastTime(long id) {
        String selection = PARENT_ID + "=?";
        String[] selectionArgs = new String[]{String.valueOf(id)};
        Cursor cursor = mDatabase.query(TABLE_NAME, new String[]{TIME},
                selection, selectionArgs, null, null, TIME + " desc");

        long time = 0;
        if (cursor.moveToNext()) {
            time = cursor.getLong(cursor.getColumnIndex(TIME));
        }

        cursor.close();
        return time;
    }

    /**
     * Deleting and inserting share one transaction. If any insert throws, setTransactionSuccessful
     * is skipped, endTransaction rolls back, and the parent's old children remain. A null or empty
     * list just deletes them.
     */
    public void saveChildNews(long id, List<Zt2asNews.NewsBean> news) {
        try {
            mDatabase.beginTransaction();
            //先删除该父级下原有的子新闻
            deleteChildNews(id);
            if (news != null && news.size() > 0) {
                for (Zt2asNews.NewsBean bean : news) {
                    ContentValues cv = new ContentValues();
                    cv.put(NEWS_ID, bean.getId());
                    cv.put(PARENT_ID, id);
                    cv.put(ICON, bean.getIcon());
                    cv.put(TITLE, bean.getTitle());
                    cv.put(CONTENT, bean.getContent());
                    cv.put(TIME, bean.getTime());
                    cv.put(TYPE, bean.getType());
                    cv.put(URL, bean.getUrl());
                    mDatabase.insert(TABLE_NAME, null, cv);
                }
            }
            mDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                // If mDatabase was null, beginTransaction already threw and was caught, so there
                // is no transaction to end.
                if (null != mDatabase) {
                    mDatabase.endTransaction();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the number of rows removed for this parent.
     */
    private int deleteChildNews(long parendId) {
        return mDatabase.delete(NewsDbHelper.TABLE_NAME,
                NewsDbHelper.PARENT_ID + "=?",
                new String[]{String.valueOf(parendId)});
    }

    /**
     * Empties the whole table for every parent, but keeps the schema.
     */
    public void clearDB() {
        mDatabase.delete(TABLE_NAME, null, null);
    }

    public static void reset() {
        instance = null;
    }
}
