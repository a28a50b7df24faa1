/*
 * Stores task reminders in a per-user SQLite file and finds which reminder fires next. One shared
 * helper keeps a single connection in mDatabase, which openDatabase and closeDatabase open and
 * close through a reference count. The lookup, next-reminder and expiry methods open that
 * connection themselves when it is null; the other data methods need openDatabase to have been
 * called first. Incoming alarms go through updateOrInsertAlarmData, which runs one insertOrUpdate
 * per model inside a single transaction.
 */
package com.quadania.tw.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.quadania.tw.model.AlarmInfoModel;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class TaskAlarmDBHelper extends SQLiteOpenHelper {

	public static final String DATABASE_NAME ="task_alert.db";
	public static final int DATABASE_VERSION = 5;

	public static final String TABLE_NAME = "task_alert_info";
	
	public static final String ID = "id";
	public static final String TITLE = "title";
	public static final String BUSINESS_TIME = "business_time";
	public static final String REMIND_TIME = "remind_Time";
	public static final String REMIND_TYPE = "remind_type";
	public static final String OPEN = "open";
	
	private final AtomicInteger mOpenCounter = new AtomicInteger();
	private SQLiteDatabase mDatabase;



	private static TaskAlarmDBHelper instance;
	
	private TaskAlarmDBHelper(Context context) {
		// The file name is built once here from DBHelper.getUserDbId, so it only changes after
		// reset followed by a new getInstance call.
		super(context, DBHelper.getUserDbId(context)+"_"+DATABASE_NAME, null, DATABASE_VERSION);
	}

	/**
	 * Lazy singleton: the context from the first call builds the helper, and later context
	 * arguments are ignored until reset clears it.
	 */
	public static synchronized TaskAlarmDBHelper getInstance(Context context) {
		if(instance == null){
			instance = new TaskAlarmDBHelper(context);
		}
		return instance;
	}
	

	// 打开数据库链接
	public synchronized void openDatabase() {
		// Only the first of nested opens gets the connection; for example, open, open, close
		// leaves the count at 1 and the connection still live.
		if(mOpenCounter.incrementAndGet() == 1) {
			// Opening new database
			mDatabase = getWritableDatabase();
		}
	}
	
	//关闭数据库链接
	public synchronized void closeDatabase() {
		// The connection is closed and cleared only when the count falls back to zero, so each
		// openDatabase must be paired with one closeDatabase.
		if(mOpenCounter.decrementAndGet() == 0) {
			// Closing database
			mDatabase.close();
			mDatabase = null;
		}
	}

	/**
	 * The id column has no uniqueness constraint, so keeping one row per uuid depends on
	 * insertOrUpdate looking the uuid up before it inserts. The NUMBER columns get numeric
	 * affinity, so the time strings bound in the queries below are compared as numbers.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		String sql = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
				+ ID + " TEXT," + TITLE + " TEXT,"
				+ BUSINESS_TIME + " NUMBER," + REMIND_TIME + " NUMBER,"+ REMIND_TYPE
				+ " TEXT,"+ OPEN + " INTEGER);";
		db.execSQL(sql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any version change drops the table, discarding every stored reminder.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
		onCreate(db);
	}

	public void delete(String taskUuid) {
		mDatabase.delete(TABLE_NAME, ID + "=?", new String[] { taskUuid });
	}

	public void deleteAll() {
		mDatabase.delete(TABLE_NAME, null, null);
	}

	/**
	 * Matches rows by getUuid(), the value insert stores in the id column; the update
	 * only finds rows whose stored id equals the uuid.
	 */
	public long update(AlarmInfoModel model,int openTag) {
		ContentValues values = new ContentValues();
		values.put(ID, model.getUuid());
		values.put(TITLE, model.getTitle());
		values.put(BUSINESS_TIME, model.getBusinessTime());
		values.put(REMIND_TIME,model.getRemindTime());
		values.put(REMIND_TYPE,model.getRemindType());
		values.put(OPEN, openTag);
		// Returns how many rows changed, which is 0 when no row has this uuid.
		return mDatabase.update(TABLE_NAME, values, ID + "=?", new String[] { model.getUuid() });
	}

	public long insert(AlarmInfoModel model,int open) {
		ContentValues values = new ContentValues();
		values.put(ID, model.getUuid());
		values.put(TITLE, model.getTitle());
		values.put(REMIND_TIME, model.getRemindTime());
		values.put(BUSINESS_TIME, model.getBusinessTime());
		values.put(REMIND_TYPE,model.getRemindType());
		values.put(OPEN,open);
		
		return mDatabase.insert(TABLE_NAME, null, values);
	}
	
	public void updateOrInsertAlarmData(List<AlarmInfoModel> models) {

		try {
			// If any insertOrUpdate throws, the exception is only printed and endTransaction runs
			// without setTransactionSuccessful, so the whole batch is rolled back.
			mDatabase.beginTransaction();
			for (AlarmInfoModel model : models) {
				insertOrUpdate(model);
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
	
	private static final String[] ALL_COLUMNS = new String[] { ID, TITLE, BUSINESS_TIME, REMIND_TIME,REMIND_TYPE,OPEN };
	
	public AlarmInfoModel getTaskAlertInfoById(String taskModelUuid) {
		if(mDatabase == null){
			mDatabase = this.getWritableDatabase();
		}
		Cursor c = mDatabase.query(TABLE_NAME, ALL_COLUMNS, ID + "=?", new String[] { taskModelUuid },
				null, null, null);
		AlarmInfoModel message = null;
		// Reads only the first match and leaves the open flag out of the model; returns null when
		// the uuid is absent.
		if (c.moveToNext()) {
			message = new AlarmInfoModel();
			message.setUuid(c.getString(c.getColumnIndex(ID)));
			message.setTitle(c.getString(c.getColumnIndex(TITLE)));
			message.setBusinessTime(c.getLong(c.getColumnIndex(BUSINESS_TIME)));
			message.setRemindTime(c.getLong(c.getColumnIndex(REMIND_TIME)));
			message.setRemindType(c.getString(c.getColumnIndex(REMIND_TYPE)));
		}
		c.close();
		return message;
	}

	// 根据提醒时间升序取提醒时间大于当前时间的第一条数据
	public AlarmInfoModel getTaskByOrderTime() {
		if(mDatabase == null){
			mDatabase = this.getWritableDatabase();
		}
		String currentTime = new Long(System.currentTimeMillis()).toString();
		// Takes the earliest reminder strictly after now; with rows at now+5000 and now+2000, the
		// now+2000 row is returned.
		Cursor c = mDatabase.query(TABLE_NAME, ALL_COLUMNS, REMIND_TIME
				+ " > ?", new String[] { currentTime }, null, null,
				REMIND_TIME + " asc");
		AlarmInfoModel message = null;
		if (c.moveToNext()) {
			message = new AlarmInfoModel();
			message.setUuid(c.getString(c.getColumnIndex(ID)));
			message.setTitle(c.getString(c.getColumnIndex(TITLE)));
			message.setBusinessTime(c.getLong(c.getColumnIndex(BUSINESS_TIME)));
			message.setRemindTime(c.getLong(c.getColumnIndex(REMIND_TIME)));
			message.setRemindType(c.getString(c.getColumnIndex(REMIND_TYPE)));

		}
		c.close();
		return message;
	}
	
	public void insertOrUpdate(AlarmInfoModel model){
		AlarmInfoModel taskAlarmModel = getTaskAlertInfoById(model.getUuid());
		if(taskAlarmModel==null){
			// A new reminder is stored, with open set to 1, only while its time is ahead of now; a
			// reminder already in the past is dropped without any write.
			if(model.getRemindTime()>System.currentTimeMillis()){
				insert(model,1);
			}
		}else{			
			if(model.getRemindTime()>System.currentTimeMillis()){
				update(model,1);
			}else{
				// A reminder that has passed removes its own row and then purges every other row
				// that is already due.
				delete(model.getUuid());
				deleteTaskExpireTime();
			}		
		}								
	}

	public ArrayList<AlarmInfoModel> getTasksByAlarmTime(long time) {
		// Exact match on the stored millisecond value; returns an empty list when nothing matches.
		Cursor c = mDatabase.query(TABLE_NAME, ALL_COLUMNS, REMIND_TIME
				+ "=?", new String[] { time + "" }, null, null, null);

		ArrayList<AlarmInfoModel> messages = new ArrayList<AlarmInfoModel>();
		while (c.moveToNext()) {
			AlarmInfoModel message = new AlarmInfoModel();
			message.setUuid(c.getString(c.getColumnIndex(ID)));
			message.setTitle(c.getString(c.getColumnIndex(TITLE)));
			message.setBusinessTime(c.getLong(c.getColumnIndex(BUSINESS_TIME)));
			message.setRemindTime(c.getLong(c.getColumnIndex(REMIND_TIME)));
			message.setRemindType(c.getString(c.getColumnIndex(REMIND_TYPE)));
			messages.add(message);
		}
		c.close();
		return messages;
	}
	
	public ArrayList<AlarmInfoModel> getTasksOpened() {
		// Matches open = 1, the only value insertOrUpdate writes.
		Cursor c = mDatabase.query(TABLE_NAME, ALL_COLUMNS, OPEN
				+ "=?", new String[] { "1" }, null, null, null);
		ArrayList<AlarmInfoModel> messages = new ArrayList<AlarmInfoModel>();
		while (c.moveToNext()) {
			AlarmInfoModel message = new AlarmInfoModel();
			message.setUuid(c.getString(c.getColumnIndex(ID)));
			message.setTitle(c.getString(c.getColumnIndex(TITLE)));
			message.setBusinessTime(c.getLong(c.getColumnIndex(BUSINESS_TIME)));
			message.setRemindTime(c.getLong(c.getColumnIndex(REMIND_TIME)));
			message.setRemindType(c.getString(c.getColumnIndex(REMIND_TYPE)));
			messages.add(message);
		}
		c.close();
		return messages;
	}

	public int deleteTaskExpireTime() {
		if(mDatabase == null){
			mDatabase = this.getWritableDatabase();
		}
		String currentTime = new Long(System.currentTimeMillis()).toString();
		// Returns how many rows were due at or before now and were deleted.
		int result = mDatabase.delete(TABLE_NAME, REMIND_TIME + " <= ?",
				new String[] { currentTime });
		return result;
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
