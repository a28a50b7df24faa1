/*
 * A per-user SQLite store for attendance sign records, whose file name is prefixed with
 * DBHelper.getUserDbId(context) and whose single process-wide instance comes from getInstance.
 * Callers must bracket work with openDatabase and closeDatabase. These share a reference count, so
 * only the first open obtains the writable handle and only the last close releases it. Every
 * insert, query, update and delete goes through the shared mDatabase field and throws if it is
 * null. Rows carry a text upload flag of "F" or "T": inserts copy it from the model, several
 * queries select only "F" rows, and the update-by-id methods set it to "T".
 */
package com.quadania.tw.attendance;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.util.Log;

import com.quadania.tw.db.DBHelper;
import com.quadania.tw.model.attendance.AttendanceDetailModel;
import com.quadania.tw.model.attendance.AttendanceModel;
import com.quadania.tw.model.attendance.AttendanceUploadModel;
import com.quadania.tw.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class AttendanceDbHelper extends SQLiteOpenHelper {

	private static final String LOG_TAG = "AttendanceDbHelper";
	/**
	 * Handle used by every data method; it is non-null only while mOpenCounter is above zero.
	 */
	private SQLiteDatabase mDatabase;
	/**
	 * Number of openDatabase calls not yet matched by closeDatabase; for example, two opens and
	 * one close leave it at 1 with the handle still open.
	 */
	private final AtomicInteger mOpenCounter = new AtomicInteger();

	/**
	 * Created once from the first context passed in, so the user id baked into the file name is
	 * fixed by that first call; later contexts are ignored.
	 */
	private static AttendanceDbHelper instance;

	public static final String DATABASE_NAME = "attendance.db";
	/**
	 * Any change to this number runs onUpgrade, which discards every stored row, including ones
	 * still marked "F".
	 */
	public static final int DATABASE_VERSION = 5;
	public static final String TABLE_NAME = "attendance_info";

	/**
	 * The upload column stores the flags as text, and every method compares it against the
	 * literals "F" or "T".
	 */
	public static final String CREATE_LOCATION = "create table " + TABLE_NAME + " ("
			+ "id integer primary key autoincrement, "
			+ "clientId text, "
			+ "behaviorType integer, "
			+ "startTime long, "
			+ "actualAddressX real, "
			+ "actualAddressY real, "
			+ "actualAddressDesc text, "
			+ "behaviorObjectShiftid text, "
			+ "behaviorObjectShiftName text, "
			+ "behaviorObjectId text, "
			+ "behaviorObjectX real, "
			+ "behaviorObjectY real, "
			+ "network_type text, "
			+ "busType text, "
			+ "remark text, "
			+ "media_names text, "
			+ "createUserId text, "
			+ "doSignDate text, "
			+ "attendanceAddress text, "
			+ "upload text)";

	private AttendanceDbHelper(Context context) {
		// Yields a file name of the form <userDbId>_attendance.db, so each user id gets its own
		// database file.
		super(context, DBHelper.getUserDbId(context) + "_"+DATABASE_NAME, null, DATABASE_VERSION);
	}

	/**
	 * Synchronized so that two threads making the first call still share one instance.
	 */
	public static synchronized AttendanceDbHelper getInstance(Context mContext) {
		if (instance == null) {
			instance = new AttendanceDbHelper(mContext);
		}
		return instance;
	}

	/**
	 * Only the call that raises the count from 0 to 1 fetches the handle; synchronizing this with
	 * closeDatabase keeps the count and the handle changing together.
	 */
	public synchronized void openDatabase() {
		if (mOpenCounter.incrementAndGet() == 1) {
			mDatabase = this.getWritableDatabase();
		}
	}

	public synchronized void closeDatabase() {
		// Closes must match opens one for one: an extra close drives the count to -1, and the next
		// open then only brings it to 0, so no handle is fetched.
		if (mOpenCounter.decrementAndGet() == 0) {
			mDatabase.close();
			mDatabase = null;
		}
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(CREATE_LOCATION);
		Log.d(LOG_TAG, CREATE_LOCATION);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Drops the table and rebuilds it from CREATE_LOCATION, so an upgrade keeps no data.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
		onCreate(db);
	}
	/**
	 * Copies each model getter into the column of the same meaning. The network_type column is the
	 * exception: it is taken from NetworkUtils.getNetType at insert time rather than from the
	 * model. The id is assigned by autoincrement.
	 */
	public void insert(AttendanceUploadModel model, Context mContext) {
		ContentValues values = new ContentValues();
		values.put("clientId", model.getClientId());
		values.put("behaviorType", model.getBehaviorType());
		values.put("startTime", model.getStartTime());
		values.put("actualAddressX", model.getActualAddressX());
		values.put("actualAddressY", model.getActualAddressY());
		values.put("actualAddressDesc", model.getActualAddressDesc());
		values.put("behaviorObjectShiftid", model.getBehaviorObjectShiftid());
		values.put("behaviorObjectShiftName", model.getBehaviorObjectShiftName());
		values.put("behaviorObjectId", model.getBehaviorObjectId());
		values.put("behaviorObjectX", model.getBehaviorObjectX());
		values.put("behaviorObjectY", model.getBehaviorObjectY());
		values.put("network_type", NetworkUtils.getNetType(mContext));
		values.put("busType", model.getBusType());
		values.put("remark", model.getRemark());
		values.put("media_names", model.getMediaNames());
		values.put("createUserId", model.getCreateUserId());
		values.put("doSignDate", model.getDoSignDate());
		values.put("attendanceAddress", model.getAttendanceAddress());
		values.put("upload", model.getUpload());
		// SQLiteDatabase.insert reports a failed row by returning -1 instead of throwing, and that
		// return value is discarded here.
		mDatabase.insert(TABLE_NAME, null, values);
	}

	/**
	 * All inserts run in one transaction; if any insert throws, none of the batch is committed and
	 * the exception is passed on to the caller.
	 */
	public void insertList(List<AttendanceUploadModel> models, Context mContext) {
		try {
			mDatabase.beginTransaction();
			for(AttendanceUploadModel model:models) {
				insert(model, mContext);
			}
			// The batch commits only if this line is reached before endTransaction runs in the
			// finally block.
			mDatabase.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
			// Because the try body throws only unchecked exceptions, Java's precise rethrow lets
			// this pass e on without a throws clause.
			throw e;
		} finally {
			try {
				if (mDatabase != null) {
					mDatabase.endTransaction();
				}
			} catch(Exception e){
				e.printStackTrace();
			}
		}
	}

	public void deleteByDateAndType(String startAndEndTime, int behaviorType) {
		// a null date never matched any row
		if (startAndEndTime == null) {
			return;
		}
		// Only rows still marked "F" for that exact doSignDate string and behavior type are
		// removed; uploaded rows with the same date and type stay. For example, behaviorType 2 is
		// bound as "2".
		mDatabase.delete(TABLE_NAME,
				"doSignDate = ?" +
				" and behaviorType = ?" +
				" and upload = ?",
				new String[]{startAndEndTime, String.valueOf(behaviorType), "F"});
	}

	/**
	 * Returns the first row whose clientId matches, or null for an empty id or no match; the
	 * cursor is closed after reading.
	 */
	public AttendanceUploadModel queryDataByUuid(String uuid) {
		AttendanceUploadModel model = null;
		// A null or empty id returns null without running a query.
		if (!TextUtils.isEmpty(uuid)) {
			Cursor cursor = mDatabase.rawQuery("select * from " + TABLE_NAME + " where clientId=?",
					new String[] { uuid });
			// Every matching row is built, but only the first one in cursor order is returned.
			List<AttendanceUploadModel> LocationList = new ArrayList<AttendanceUploadModel>();
			if (cursor != null) {
				while (cursor.moveToNext()) {
					AttendanceUploadModel attendanceModel = new AttendanceUploadModel();
					attendanceModel.setClientId(cursor.getString(cursor.getColumnIndex("clientId")));
					attendanceModel.setBehaviorType(cursor.getInt(cursor.getColumnIndex("behaviorType")));
					attendanceModel.setStartTime(cursor.getLong(cursor.getColumnIndex("startTime")));
					attendanceModel.setActualAddressX(cursor.getDouble(cursor.getColumnIndex("actualAddressX")));
					attendanceModel.setActualAddressY(cursor.getDouble(cursor.getColumnIndex("actualAddressY")));
					attendanceModel.setActualAddressDesc(cursor.getString(cursor.getColumnIndex("actualAddressDesc")));
					attendanceModel.setBehaviorObjectShiftid(cursor.getString(cursor.getColumnIndex("behaviorObjectShiftid")));
					attendanceModel.setBehaviorObjectId(cursor.getString(cursor.getColumnIndex("behaviorObjectId")));
					attendanceModel.setBehaviorObjectX(cursor.getDouble(cursor.getColumnIndex("behaviorObjectX")));
					attendanceModel.setBehaviorObjectY(cursor.getDouble(cursor.getColumnIndex("behaviorObjectY")));
					attendanceModel.setNetWorkType(cursor.getString(cursor.getColumnIndex("network_type")));
					attendanceModel.setBusType(cursor.getInt(cursor.getColumnIndex("busType")));
					attendanceModel.setRemark(cursor.getString(cursor.getColumnIndex("remark")));
					attendanceModel.setMediaNames(cursor.getString(cursor.getColumnIndex("media_names")));
					attendanceModel.setCreateUserId(cursor.getString(cursor.getColumnIndex("createUserId")));
					attendanceModel.setDoSignDate(cursor.getString(cursor.getColumnIndex("doSignDate")));
					attendanceModel.setAttendanceAddress(cursor.getString(cursor.getColumnIndex("attendanceAddress")));
					attendanceModel.setUpload(cursor.getString(cursor.getColumnIndex("upload")));
					LocationList.add(attendanceModel);
				}
				cursor.close();
			}
			if (LocationList != null && LocationList.size() > 0) {
				model = LocationList.get(0);
			}
		}
		return model;
	}
	/**
	 * 读取未上传的数据
	 */
	public List<AttendanceUploadModel> queryListNotUpload() {
		// There is no ORDER BY, so rows come back in whatever order SQLite yields. When nothing is
		// pending, the result is an empty list rather than null.
		Cursor cursor = mDatabase.rawQuery("select * from " + TABLE_NAME + " where upload = ?", new String[] { "F" });
		List<AttendanceUploadModel> LocationList = new ArrayList<AttendanceUploadModel>();
		if (cursor != null) {
			while (cursor.moveToNext()) {
				AttendanceUploadModel attendanceModel = new AttendanceUploadModel();
				attendanceModel.setClientId(cursor.getString(cursor.getColumnIndex("clientId")));
				attendanceModel.setBehaviorType(cursor.getInt(cursor.getColumnIndex("behaviorType")));
				attendanceModel.setStartTime(cursor.getLong(cursor.getColumnIndex("startTime")));
				attendanceModel.setActualAddressX(cursor.getDouble(cursor.getColumnIndex("actualAddressX")));
				attendanceModel.setActualAddressY(cursor.getDouble(cursor.getColumnIndex("actualAddressY")));
				attendanceModel.setActualAddressDesc(cursor.getString(cursor.getColumnIndex("actualAddressDesc")));
				attendanceModel.setBehaviorObjectShiftid(cursor.getString(cursor.getColumnIndex("behaviorObjectShiftid")));
				attendanceModel.setBehaviorObjectId(cursor.getString(cursor.getColumnIndex("behaviorObjectId")));
				attendanceModel.setBehaviorObjectX(cursor.getDouble(cursor.getColumnIndex("behaviorObjectX")));
				attendanceModel.setBehaviorObjectY(cursor.getDouble(cursor.getColumnIndex("behaviorObjectY")));
				attendanceModel.setNetWorkType(cursor.getString(cursor.getColumnIndex("network_type")));
				attendanceModel.setBusType(cursor.getInt(cursor.getColumnIndex("busType")));
				attendanceModel.setRemark(cursor.getString(cursor.getColumnIndex("remark")));
				attendanceModel.setMediaNames(cursor.getString(cursor.getColumnIndex("media_names")));
				attendanceModel.setCreateUserId(cursor.getString(cursor.getColumnIndex("createUserId")));
				attendanceModel.setDoSignDate(cursor.getString(cursor.getColumnIndex("doSignDate")));
				attendanceModel.setAttendanceAddress(cursor.getString(cursor.getColumnIndex("attendanceAddress")));
				attendanceModel.setUpload(cursor.getString(cursor.getColumnIndex("upload")));
				LocationList.add(attendanceModel);
			}
			cursor.close();
		}
		return LocationList;
	}

	public List<AttendanceDetailModel> queryListAllData() {
		// The trailing null is the optional CancellationSignal. Only "F" rows are read, and they
		// are mapped to the detail model as clientId to uuid, startTime to signTime, and
		// media_names to medias.
		Cursor cursor = mDatabase.rawQuery("select * from " + TABLE_NAME + " where upload = ?", new String[] { "F" },null );
		List<AttendanceDetailModel> LocationList = new ArrayList<AttendanceDetailModel>();
		if (cursor != null) {
			while (cursor.moveToNext()) {

				AttendanceDetailModel attendanceModel = new AttendanceDetailModel();
				attendanceModel.setUuid(cursor.getString(cursor.getColumnIndex("clientId")));
				attendanceModel.setBehaviorType(cursor.getInt(cursor.getColumnIndex("behaviorType")));
				attendanceModel.setSignTime(cursor.getLong(cursor.getColumnIndex("startTime")));
				attendanceModel.setActualAddressX(cursor.getDouble(cursor.getColumnIndex("actualAddressX")));
				attendanceModel.setActualAddressY(cursor.getDouble(cursor.getColumnIndex("actualAddressY")));
				attendanceModel.setActualAddressDesc(cursor.getString(cursor.getColumnIndex("actualAddressDesc")));
				attendanceModel.setRemark(cursor.getString(cursor.getColumnIndex("remark")));
				attendanceModel.setMedias(cursor.getString(cursor.getColumnIndex("media_names")));
				LocationList.add(attendanceModel);
			}
			cursor.close();
		}
		return LocationList;
	}

	/**
	 * The rows must match the given date string, busType (3 is bound as "3") and the "F" flag. The
	 * isError argument gives every returned row the same behaviorResult: "UPLOAD_FAIL" when true
	 * and "TONGBU" when false.
	 */
	public List<AttendanceModel> queryTodayAttendanceData(String todayDataStr, int busType, boolean isError) {
		List<AttendanceModel> makrbers = new ArrayList<>();
		Cursor cursor = mDatabase.rawQuery("select * from " + TABLE_NAME + " where doSignDate = ? and upload = ? and busType = ?",
				new String[] {todayDataStr, "F", busType+""});
		if (cursor != null) {
			while (cursor.moveToNext()) {
				AttendanceModel attendanceModel = new AttendanceModel();
				attendanceModel.setClientId(cursor.getString(cursor.getColumnIndex("clientId")));
				attendanceModel.setAddressDesc(cursor.getString(cursor.getColumnIndex("actualAddressDesc")));
				attendanceModel.setBehaviorType(cursor.getInt(cursor.getColumnIndex("behaviorType")));
				attendanceModel.setSignTime(cursor.getLong(cursor.getColumnIndex("startTime")));
				attendanceModel.setShiftId(cursor.getString(cursor.getColumnIndex("behaviorObjectShiftid")));
				attendanceModel.setShiftMame(cursor.getString(cursor.getColumnIndex("behaviorObjectShiftName")));
				attendanceModel.setAttendanceAddress(cursor.getString(cursor.getColumnIndex("attendanceAddress")));
				if(isError) {
					attendanceModel.setBehaviorResult("UPLOAD_FAIL");
				} else {
					attendanceModel.setBehaviorResult("TONGBU");
				}
				makrbers.add(attendanceModel);
			}
			cursor.close();
		}
		return makrbers;
	}

	public List<AttendanceUploadModel> queryByRangeTime(long startTime, long endTime) {
		List<AttendanceUploadModel> LocationList = new ArrayList<AttendanceUploadModel>();
		// Both bounds are exclusive and the rows are sorted by ascending startTime, whatever their
		// upload flag. For example, startTime 100 and endTime 200 return rows from 101 to 199.
		Cursor cursor = mDatabase.rawQuery("select * from " + TABLE_NAME + " where startTime > ? and startTime < ?  order by startTime",
				new String[] { String.valueOf(startTime), String.valueOf(endTime) });

		if (cursor != null) {
			while (cursor.moveToNext()) {
				AttendanceUploadModel model = new AttendanceUploadModel();
				model.setClientId(cursor.getString(cursor.getColumnIndex("clientId")));
				model.setBehaviorType(cursor.getInt(cursor.getColumnIndex("behaviorType")));
				model.setStartTime(cursor.getLong(cursor.getColumnIndex("startTime")));
				model.setActualAddressX(cursor.getDouble(cursor.getColumnIndex("actualAddressX")));
				model.setActualAddressY(cursor.getDouble(cursor.getColumnIndex("actualAddressY")));
				model.setActualAddressDesc(cursor.getString(cursor.getColumnIndex("actualAddressDesc")));
				model.setBehaviorObjectShiftid(cursor.getString(cursor.getColumnIndex("behaviorObjectShiftid")));
				model.setBehaviorObjectId(cursor.getString(cursor.getColumnIndex("behaviorObjectId")));
				model.setBehaviorObjectX(cursor.getDouble(cursor.getColumnIndex("behaviorObjectX")));
				model.setBehaviorObjectY(cursor.getDouble(cursor.getColumnIndex("behaviorObjectY")));
				model.setNetWorkType(cursor.getString(cursor.getColumnIndex("network_type")));
				model.setBusType(cursor.getInt(cursor.getColumnIndex("busType")));
				model.setRemark(cursor.getString(cursor.getColumnIndex("remark")));
				model.setMediaNames(cursor.getString(cursor.getColumnIndex("media_names")));
				model.setCreateUserId(cursor.getString(cursor.getColumnIndex("createUserId")));
				model.setDoSignDate(cursor.getString(cursor.getColumnIndex("doSignDate")));
				model.setUpload(cursor.getString(cursor.getColumnIndex("upload")));
				LocationList.add(model);
			}
			cursor.close();
		}
		return LocationList;
	}

	/**
	 * The caller's values, whatever columns they hold, are applied to every row still marked "F".
	 */
	public void updateUploadTag(ContentValues cv) {
		mDatabase.update(TABLE_NAME, cv, "upload = ?", new String[] { "F" });
	}

	/**
	 * Marks every row with this clientId as uploaded; no row is removed.
	 */
	public void updateUploadByUUID(String uuid) {
		ContentValues cv = new ContentValues();
		cv.put("upload", "T");
		mDatabase.update(TABLE_NAME, cv, "clientId = ?", new String[]{uuid});
	}

	/**
	 * Performs the same update as updateUploadByUUID: every row with this clientId gets upload
	 * "T".
	 */
	public void updateStatusByUUID(String uuid) {
		ContentValues cv = new ContentValues();
		cv.put("upload", "T");
		mDatabase.update(TABLE_NAME, cv, "clientId = ?", new String[]{uuid});
	}

	public void deleteDataBySignTime(String signtime) {
		// Deletes uploaded rows whose startTime differs from signtime. For example, "500" keeps
		// any uploaded row stamped 500 and all "F" rows.
		mDatabase.delete(TABLE_NAME, "startTime != ? and upload = ?", new String[]{signtime, "T"});
	}

	public int deleteDataByUUID(String uuid) {
		// Returns the number of rows removed. A null uuid goes through String.valueOf(Object) and
		// is bound as the text "null".
		return mDatabase.delete(TABLE_NAME, "clientId = ?", new String[] { String.valueOf(uuid) });
	}

	public int deleteByUUIDAndTypeAndDate(String uuid, int behaviorType, String date) {
		// Only rows matching all three values are deleted, and the count of deleted rows is
		// returned.
		return mDatabase.delete(TABLE_NAME, "clientId = ? and behaviorType =?  and doSignDate = ?", new String[] { uuid, String.valueOf(behaviorType) , date});
	}

}
