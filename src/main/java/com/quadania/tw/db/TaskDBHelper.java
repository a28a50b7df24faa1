/*
 * Keeps a per-user table of task records, each linking a user to a url, start and end dates, a
 * group and some content. A record can be looked up again by its exact dates or by its group. A
 * single shared helper holds one connection, counted by openDatabase and closeDatabase. No data
 * method opens that connection itself, so every call needs openDatabase first.
 */
package com.quadania.tw.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.quadania.tw.model.TaskDbModel;

import java.util.concurrent.atomic.AtomicInteger;

public class TaskDBHelper extends SQLiteOpenHelper {

	public static final String DATABASE_NAME ="task.db";
	public static final int DATABASE_VERSION = 1;

	public static final String TABLE_NAME = "task_info";
	public static final String ID = "id";
	public static final String USER_ID = "userId";
	public static final String URL = "url";
	public static final String START_DATE = "startDate";
	public static final String END_DATE = "endDate";
	public static final String GROUP_ID = "groupId";
	public static final String CONTENT = "content";

	private static final String[] ALL_COLUMNS = new String[] {ID,USER_ID,URL,START_DATE,END_DATE,GROUP_ID,CONTENT};
	
	private final AtomicInteger mOpenCounter = new AtomicInteger();
	private SQLiteDatabase mDatabase;


	private static TaskDBHelper instance;
	
	private TaskDBHelper(Context context) {
		// The file name is built once from DBHelper.getUserDbId; a new name needs reset and then
		// getInstance.
		super(context, DBHelper.getUserDbId(context)+"_"+DATABASE_NAME, null, DATABASE_VERSION);
	}

	public static synchronized TaskDBHelper getInstance(Context context) {
		if(instance == null){
			instance = new TaskDBHelper(context);
		}
		return instance;
	}
	

	// 打开数据库链接
	public synchronized void openDatabase() {
		// Only the first nested open gets the connection; the matching closeDatabase that brings
		// the count to zero closes it.
		if(mOpenCounter.incrementAndGet() == 1) {
			// Opening new database
			mDatabase = getWritableDatabase();
		}
	}
	
	//关闭数据库链接
	public synchronized void closeDatabase() {
		if(mOpenCounter.decrementAndGet() == 0) {
			// Closing database
			mDatabase.close();
			mDatabase = null;
		}
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// When insert passes a null id, SQLite assigns the next autoincrement value; a non-null id
		// is stored as given and must not already be in use.
		String sql = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
				+ ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ USER_ID + " TEXT,"
				+ URL + " TEXT,"
				+ START_DATE + " TEXT,"
				+ END_DATE + " TEXT,"
				+ GROUP_ID + " TEXT,"
				+ CONTENT + " TEXT"
				+ ");";
		db.execSQL(sql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any version change drops the table, which loses all stored tasks.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
		onCreate(db);
	}

	// 根据url删除某条记录
	public void deleteByUrl(String url) {
		// Removes every row with this url, not just the first one.
		mDatabase.delete(TABLE_NAME, URL + "=?", new String[] { url });
	}

	// 根据group删除某条记录
	public void deleteByGroupId(String groupId) {
		mDatabase.delete(TABLE_NAME, GROUP_ID + "=?", new String[] { groupId });
	}
	
	// 删除所有记录
	public void deleteAll() {
		mDatabase.delete(TABLE_NAME, null, null);
	}

	// 更新某条记录
	public int update(TaskDbModel model) {
		ContentValues values = new ContentValues();
		values.put(ID, model.getId());
		values.put(USER_ID, model.getUserId());
		values.put(URL, model.getUrl());
		values.put(START_DATE,model.getStartDate());
		values.put(END_DATE,model.getEndDate());
		values.put(GROUP_ID,model.getGroupId());
		values.put(CONTENT,model.getContent());
		// The id is matched as text, which the INTEGER key's affinity converts back to a number;
		// returns 0 when no row has the id.
		return mDatabase.update(TABLE_NAME, values, ID + "=?", new String[] { model.getId() + "" });
	}

	// 插入记录
	public void insert(TaskDbModel model) {
		ContentValues values = new ContentValues();
		values.put(ID, model.getId());
		values.put(USER_ID, model.getUserId());
		values.put(URL, model.getUrl());
		values.put(START_DATE,model.getStartDate());
		values.put(END_DATE,model.getEndDate());
		values.put(GROUP_ID,model.getGroupId());
		values.put(CONTENT,model.getContent());
		mDatabase.insert(TABLE_NAME, null, values);
	}

	// 从日历中取出日历任务
	public TaskDbModel getTaskDbModelFromCal(String userId,String startDate,String endDate){
		// User, start date and end date must all match exactly. Only the first row is read, the
		// url column is not copied into the model, and null is returned when nothing matches.
		Cursor c = mDatabase.query(TABLE_NAME, ALL_COLUMNS, USER_ID+"=? and "+ START_DATE+"=? and "+END_DATE+"=?", new String[] { userId,startDate,endDate }, null, null, null);
		TaskDbModel  taskDbModel = null;
		if (c!=null && c.moveToNext()) {
			taskDbModel = new TaskDbModel();
			taskDbModel.setId(c.getString(c.getColumnIndex(ID)));
			taskDbModel.setUserId(c.getString(c.getColumnIndex(USER_ID)));
			taskDbModel.setStartDate(c.getString(c.getColumnIndex(START_DATE)));
			taskDbModel.setEndDate(c.getString(c.getColumnIndex(END_DATE)));
			taskDbModel.setGroupId(c.getString(c.getColumnIndex(GROUP_ID)));
			taskDbModel.setContent(c.getString(c.getColumnIndex(CONTENT)));
		}
		c.close();
		return taskDbModel;
	}
	
	// 从任务中取出日历任务
	public TaskDbModel getTaskDbModelFromGroup(String userId,String groupId){
		// Reads the same way as the date lookup, but matches on user and group.
		Cursor c = mDatabase.query(TABLE_NAME, ALL_COLUMNS, USER_ID+"=? and "+GROUP_ID+"=?", new String[] { userId,groupId }, null, null, null);
		TaskDbModel  taskDbModel = null;
		if (c!=null && c.moveToNext()) {
			taskDbModel = new TaskDbModel();
			taskDbModel.setId(c.getString(c.getColumnIndex(ID)));
			taskDbModel.setUserId(c.getString(c.getColumnIndex(USER_ID)));
			taskDbModel.setStartDate(c.getString(c.getColumnIndex(START_DATE)));
			taskDbModel.setEndDate(c.getString(c.getColumnIndex(END_DATE)));
			taskDbModel.setGroupId(c.getString(c.getColumnIndex(GROUP_ID)));
			taskDbModel.setContent(c.getString(c.getColumnIndex(CONTENT)));
		}
		c.close();
		return taskDbModel;
	}
	
	public void clearDB() {
		mDatabase.delete(TABLE_NAME, null, null);
	}
	
	public static void reset() {
		// Drops only the reference and leaves mDatabase open; the next getInstance builds a new
		// helper.
		instance = null;
	}
}
