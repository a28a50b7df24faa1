/*
 * Keeps terminal reports on the device in a per-user SQLite file, each row holding JSON data,
 * pictures, a client id, a terminal id, a terminal name and a type code. getInstance returns one
 * shared helper. openDatabase and closeDatabase share a counter, so only the first open and the
 * last close touch the connection, and every read or write must happen between them through
 * mDatabase. toUpdate saves a report keyed by terminal and type, replacing an existing row or
 * inserting one. Rows are removed by client id, by terminal id or all at once. getSyncReportList
 * reads by type in one open, read and close cycle.
 */
package com.quadania.tw.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.quadania.tw.model.attendance.TerminalReportLocalModel;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class ReportLocalDBHelper extends SQLiteOpenHelper {
    private static ReportLocalDBHelper instance;
    private SQLiteDatabase mDatabase;
    /**
     * Number of current openDatabase holders; mDatabase is set only while this is above zero.
     */
    private final AtomicInteger mOpenCounter = new AtomicInteger();
    public static final String DATABASE_NAME = "report_local.db";
    public static final int DATABASE_VERSION = 1;
    public static final String TABLE_NAME = "report_local_info";
    public static final String USER_ID = "userId";
    public static final String DATAJSON = "dataJson";
    public static final String PICS = "pics";
    public static final String CLIENTID = "clientId";//终端上报id
    public static final String TERMINALID = "terminalId";//终端id
    public static final String TERMINALNAME = "terminalName";//终端名字
    public static final String TYPECODE = "typeCode";
    private static final String[] ALL_COLUMNS = {
            USER_ID, DATAJSON, PICS, CLIENTID,TERMINALID,TERMINALNAME,TYPECODE
    };

    private ReportLocalDBHelper(Context context)
    {
        // The file name is the DBHelper.getUserDbId value followed by an underscore and
        // report_local.db, giving each such id a separate file.
        super(context,DBHelper.getUserDbId(context)+"_"+DATABASE_NAME, null, DATABASE_VERSION);
    }

    public synchronized static ReportLocalDBHelper getInstance(Context context)
    {
        if (instance==null)
            instance = new ReportLocalDBHelper(context);

        return instance;
    }

    public synchronized void openDatabase()
    {

        // Only the step from 0 to 1 creates the connection; nested opens share it.
        if(mOpenCounter.incrementAndGet() == 1) {
            // Opening new database

            mDatabase = getWritableDatabase();

        }

    }

    public synchronized void closeDatabase()
    {

        // Only the close that reaches 0 releases the connection and clears mDatabase, so opens and
        // closes must pair up one to one.
        if(mOpenCounter.decrementAndGet() == 0) {
            // Closing database
            mDatabase.close();
            mDatabase = null;
        }

    }

    @Override
    public void onCreate(SQLiteDatabase db)
    {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" +
                USER_ID 	+ " TEXT,"+
                DATAJSON 	+ " TEXT," +
                PICS 		+ " TEXT," +
                CLIENTID   + " TEXT," +
                TERMINALID   + " TEXT," +
                TERMINALNAME   + " TEXT," +
                TYPECODE   + " TEXT" +
                ");");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion,
                          int newVersion)
    {
        String dropTableSql =
                "DROP TABLE IF EXISTS " + TABLE_NAME;
        // Any version change discards all stored reports and recreates the table empty.
        db.execSQL(dropTableSql);
        onCreate(db);

    }
    /**
     * Like the other instance methods, this assumes openDatabase was called, since mDatabase is
     * null otherwise.
     */
    public void deleteAll() {
        mDatabase.delete(TABLE_NAME, null, null);
    }
    public int delByClientId(String clientId) {
        // Returns how many rows were removed, so 0 means no report had that client id.
        return mDatabase.delete(TABLE_NAME ,CLIENTID + "=?",new String[]{clientId});
    }
    public int delByTerminalId(String terminalId) {
        // Removes every report for the terminal across all type codes.
        return mDatabase.delete(TABLE_NAME ,TERMINALID + "=?",new String[]{terminalId});
    }
    public void toUpdate(TerminalReportLocalModel terminalReportLocalModel) {
        // Saving twice for terminal T with type A leaves one row; saving T with type B adds a
        // second row.
        int update = update(terminalReportLocalModel);
        if(update == 0) {
            insert(terminalReportLocalModel);
        }
    }

    public int update(TerminalReportLocalModel terminalReportLocalModel) {
        ContentValues values = new ContentValues();
        values.put(USER_ID, terminalReportLocalModel.getUserId());
        values.put(DATAJSON, terminalReportLocalModel.getDataJson());
        values.put(PICS, terminalReportLocalModel.getPics());
        values.put(CLIENTID, terminalReportLocalModel.getClientId());
        values.put(TERMINALID, terminalReportLocalModel.getTerminalId());
        values.put(TERMINALNAME, terminalReportLocalModel.getTerminalName());
        values.put(TYPECODE, terminalReportLocalModel.getTypeCode());
        // The match uses only terminal id and type code, so a found row has every column replaced,
        // including userId and clientId.
        return mDatabase.update(TABLE_NAME, values, TERMINALID + " =? AND " + TYPECODE + "=?",
                new String[] { String.valueOf(terminalReportLocalModel.getTerminalId()),String.valueOf(terminalReportLocalModel.getTypeCode())});

    }

    public void insert(TerminalReportLocalModel terminalReportLocalModel) {
        ContentValues values = new ContentValues();
        values.put(USER_ID, terminalReportLocalModel.getUserId());
        values.put(DATAJSON, terminalReportLocalModel.getDataJson());
        values.put(PICS, terminalReportLocalModel.getPics());
        values.put(CLIENTID, terminalReportLocalModel.getClientId());
        values.put(TERMINALID, terminalReportLocalModel.getTerminalId());
        values.put(TERMINALNAME, terminalReportLocalModel.getTerminalName());
        values.put(TYPECODE, terminalReportLocalModel.getTypeCode());
        mDatabase.insert(TABLE_NAME, null, values);
    }


    public List<TerminalReportLocalModel> getAllReportLocalList(String  typeCode) {
        Cursor cursor = mDatabase.query(
                TABLE_NAME,
                ALL_COLUMNS,
               TYPECODE + " =?",
                new String[] {typeCode}, null, null, null);
        List<TerminalReportLocalModel> mReportLocalLocalList = new ArrayList<TerminalReportLocalModel>();
        // Each row becomes one model with all seven columns copied; no match gives an empty list.
        while(cursor.moveToNext()) {
            TerminalReportLocalModel mReportLocalModel = new TerminalReportLocalModel();
            mReportLocalModel.setUserId(cursor.getString(cursor.getColumnIndex(USER_ID)));
            mReportLocalModel.setDataJson(cursor.getString(cursor.getColumnIndex(DATAJSON)));
            mReportLocalModel.setPics(cursor.getString(cursor.getColumnIndex(PICS)));
            mReportLocalModel.setClientId(cursor.getString(cursor.getColumnIndex(CLIENTID)));
            mReportLocalModel.setTerminalId(cursor.getString(cursor.getColumnIndex(TERMINALID)));
            mReportLocalModel.setTerminalName(cursor.getString(cursor.getColumnIndex(TERMINALNAME)));
            mReportLocalModel.setTypeCode(cursor.getString(cursor.getColumnIndex(TYPECODE)));
            mReportLocalLocalList.add(mReportLocalModel);
        }
        cursor.close();
        return mReportLocalLocalList;
    }

    public void clearDB() {
        mDatabase.delete(TABLE_NAME,null,null);
    }

    public static void reset()
    {
        // The next getInstance builds a new helper and recomputes the file name.
        instance = null;
    }

    public static List<TerminalReportLocalModel>  getSyncReportList(Context mContext,String typeCode) {
        ReportLocalDBHelper mReportLocalDBHelper=ReportLocalDBHelper.getInstance(mContext);
        mReportLocalDBHelper.openDatabase();
        // The list is fully built and the cursor closed before closeDatabase lowers the counter.
        List<TerminalReportLocalModel> mList = mReportLocalDBHelper.getAllReportLocalList(typeCode);
        mReportLocalDBHelper.closeDatabase();
        return mList;
    }


}
