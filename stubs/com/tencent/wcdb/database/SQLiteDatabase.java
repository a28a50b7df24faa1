/**
 * Stand-in for WCDB's com.tencent.wcdb.database.SQLiteDatabase. The served WCDB loads a native
 * library built for Android devices only, so this one hands every call on to the platform's
 * android.database.sqlite.SQLiteDatabase. Only the members the project calls are here.
 */
package com.tencent.wcdb.database;

import android.content.ContentValues;
import android.database.Cursor;

/**
 * Every call runs on the platform's SQLite build rather than WCDB's bundled engine, so WCDB's
 * database encryption is absent here; platform() hands the wrapped platform database to this
 * package's classes.
 */
public final class SQLiteDatabase {

    private final android.database.sqlite.SQLiteDatabase mDb;

    SQLiteDatabase(android.database.sqlite.SQLiteDatabase db) {
        mDb = db;
    }

    android.database.sqlite.SQLiteDatabase platform() {
        return mDb;
    }

    public void execSQL(String sql) {
        mDb.execSQL(sql);
    }

    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs,
                        String groupBy, String having, String orderBy) {
        return mDb.query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
    }

    public Cursor rawQuery(String sql, String[] selectionArgs) {
        return mDb.rawQuery(sql, selectionArgs);
    }

    public long insert(String table, String nullColumnHack, ContentValues values) {
        return mDb.insert(table, nullColumnHack, values);
    }

    public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        return mDb.update(table, values, whereClause, whereArgs);
    }

    public int delete(String table, String whereClause, String[] whereArgs) {
        return mDb.delete(table, whereClause, whereArgs);
    }

    public SQLiteStatement compileStatement(String sql) {
        return new SQLiteStatement(mDb.compileStatement(sql));
    }

    public void beginTransaction() {
        mDb.beginTransaction();
    }

    public void setTransactionSuccessful() {
        mDb.setTransactionSuccessful();
    }

    public void endTransaction() {
        mDb.endTransaction();
    }

    public void close() {
        mDb.close();
    }
}
