/*
 * Caches report JSON in a per-user SQLite file, one row per combination of user id, company id,
 * member code and type code. Callers get the shared helper from getInstance and call openDatabase
 * before any read or write, then closeDatabase afterwards. Between those calls they read with
 * getAllReportLocalList or save with toUpdate, which runs update and falls back to insert.
 * getSyncReportList runs that open, query and close cycle for one read.
 */
package com.quadania.tw.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.quadania.tw.model.attendance.ReportDataLocalModel;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class ReportDataDBHelper extends SQLiteOpenHelper {
	private static ReportDataDBHelper instance;
	private SQLiteDatabase mDatabase;
	/**
	 * Counts callers currently between openDatabase and closeDatabase; mDatabase holds a
	 * connection only while this is above zero.
	 */
	private final AtomicInteger mOpenCounter = new AtomicInteger();
	public static final String DATABASE_NAME = "report_data.db";
	public static final int DATABASE_VERSION = 2;
	public static final String TABLE_NAME = "report_data_info";
	public static final String USER_ID = "userId";
	public static final String DATAJSON = "dataJson";
	public static final String COMPANYID = "companyId";//公司id
	public static final String MEMBERCODE = "memberCode";
	public static final String TYPECODE = "typeCode";
	private static final String[] ALL_COLUMNS = {
			USER_ID, DATAJSON, COMPANYID,MEMBERCODE,TYPECODE
	};

	private ReportDataDBHelper(Context context) {
		// The file name is the DBHelper.getUserDbId value, an underscore, then report_data.db, so
		// each such id gets its own file.
		super(context, DBHelper.getUserDbId(context) + "_"+DATABASE_NAME,
				null, DATABASE_VERSION);
	}

	public synchronized static ReportDataDBHelper getInstance(Context context) {
		if (instance == null) {
			instance = new ReportDataDBHelper(context);
		}

		return instance;
	}

	public synchronized void openDatabase() {

		// Only the step from 0 to 1 opens the connection; a second open just moves the counter to
		// 2 and reuses mDatabase.
		if (mOpenCounter.incrementAndGet() == 1) {
			// Opening new database

			mDatabase = getWritableDatabase();

		}

	}

	public synchronized void closeDatabase() {

		// Only the close that brings the counter to 0 releases the connection, so every
		// openDatabase needs exactly one matching closeDatabase.
		if (mOpenCounter.decrementAndGet() == 0) {
			// Closing database
			mDatabase.close();
			mDatabase = null;
		}

	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" +
				USER_ID    + " TEXT,"+
				DATAJSON   + " TEXT," +
				COMPANYID  + " TEXT," +
				MEMBERCODE + " TEXT," +
				TYPECODE   + " TEXT" +
				");");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		String dropTableSql = "DROP TABLE IF EXISTS " + TABLE_NAME;
		// Moving from version 1 to 2 drops all cached rows and recreates the table empty.
		db.execSQL(dropTableSql);
		onCreate(db);

	}
	/**
	 * Needs a prior openDatabase, since mDatabase is null otherwise.
	 */
	public void deleteAll() {
		mDatabase.delete(TABLE_NAME, null, null);
	}
	public void toUpdate(ReportDataLocalModel timelineLocalModel) {
		// A result of 0 means no row has these four key values, so only then is a row added;
		// saving the same keys twice replaces the JSON.
		int update = update(timelineLocalModel);
		if(update == 0) {
			insert(timelineLocalModel);
		}
	}


	public int update(ReportDataLocalModel reportDataLocalModel) {
		ContentValues values = new ContentValues();
		values.put(USER_ID, reportDataLocalModel.getUserId());
		values.put(DATAJSON, reportDataLocalModel.getDataJson());

		values.put(COMPANYID, reportDataLocalModel.getCompanyId());
		values.put(MEMBERCODE, reportDataLocalModel.getMemberCode());
		values.put(TYPECODE, reportDataLocalModel.getTypeCode());
		// Every row matching all four key columns gets all five columns overwritten.
		return mDatabase.update(TABLE_NAME, values, USER_ID + " =? AND " + COMPANYID +" =? AND " +MEMBERCODE + " =? AND " +TYPECODE + "=?",
				new String[] { String.valueOf(reportDataLocalModel.getUserId()),String.valueOf(reportDataLocalModel.getCompanyId()),String.valueOf(reportDataLocalModel.getMemberCode()),
						String.valueOf(reportDataLocalModel.getTypeCode())});

	}

	public void insert(ReportDataLocalModel reportDataLocalModel) {
		ContentValues values = new ContentValues();
		values.put(USER_ID, reportDataLocalModel.getUserId());
		values.put(DATAJSON, reportDataLocalModel.getDataJson());
		values.put(COMPANYID, reportDataLocalModel.getCompanyId());
		values.put(MEMBERCODE, reportDataLocalModel.getMemberCode());
		values.put(TYPECODE, reportDataLocalModel.getTypeCode());
		mDatabase.insert(TABLE_NAME, null, values);
	}


	public List<ReportDataLocalModel> getAllReportLocalList(String userId,String companyId, String memberCode,String  typeCode) {
		Cursor cursor = mDatabase.query(
				TABLE_NAME,
				ALL_COLUMNS,
				USER_ID + " =? AND " + COMPANYID +" =? AND " +MEMBERCODE + " =? AND " +TYPECODE + "=?",
				new String[] { userId,companyId,memberCode,typeCode}, null, null, null);
		List<ReportDataLocalModel> mReportLocalLocalList = new ArrayList<ReportDataLocalModel>();
		// Each match becomes one model; no match returns an empty list.
		while(cursor.moveToNext()) {
			ReportDataLocalModel mReportLocalModel = new ReportDataLocalModel();
			mReportLocalModel.setUserId(cursor.getString(cursor.getColumnIndex(USER_ID)));
			mReportLocalModel.setDataJson(cursor.getString(cursor.getColumnIndex(DATAJSON)));
			mReportLocalModel.setCompanyId(cursor.getString(cursor.getColumnIndex(COMPANYID)));
			mReportLocalModel.setMemberCode(cursor.getString(cursor.getColumnIndex(MEMBERCODE)));
			mReportLocalModel.setTypeCode(cursor.getString(cursor.getColumnIndex(TYPECODE)));
			mReportLocalLocalList.add(mReportLocalModel);
		}
		cursor.close();
		return mReportLocalLocalList;
	}

	public void clearDB() {
		mDatabase.delete(TABLE_NAME,null,null);
	}

	public static void reset() {
		// The next getInstance builds a new helper, recomputing the file name from
		// DBHelper.getUserDbId.
		instance = null;
	}

	public static List<ReportDataLocalModel> getSyncReportList(Context mContext,String userId,String companyId,String memberCode,String typeCode) {
		List<ReportDataLocalModel> mList = new ArrayList<ReportDataLocalModel>();
		// A missing user or company id returns an empty list without opening the database.
		if(userId == null || companyId == null){
			return mList;
		}
		ReportDataDBHelper mReportDataDBHelper=ReportDataDBHelper.getInstance(mContext);
		mReportDataDBHelper.openDatabase();
		try {
			mList = mReportDataDBHelper.getAllReportLocalList(userId,companyId,memberCode,typeCode);
		} finally {
			mReportDataDBHelper.closeDatabase();
		}
		return mList;
	}


}
