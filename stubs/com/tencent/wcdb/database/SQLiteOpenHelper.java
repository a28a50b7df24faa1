/**
 * Stand-in for WCDB's com.tencent.wcdb.database.SQLiteOpenHelper: the platform's
 * android.database.sqlite.SQLiteOpenHelper opens, creates and upgrades the file, and the
 * subclass's onCreate/onUpgrade get the database as this package's SQLiteDatabase.
 */
package com.tencent.wcdb.database;

import android.content.Context;

public abstract class SQLiteOpenHelper {

    private final android.database.sqlite.SQLiteOpenHelper mHelper;
    private SQLiteDatabase mWrapped;

    /**
     * The factory is the platform's CursorFactory, not WCDB's own type. Only getWritableDatabase
     * is offered; WCDB's helper also has getReadableDatabase and close.
     */
    public SQLiteOpenHelper(Context context, String name,
                            android.database.sqlite.SQLiteDatabase.CursorFactory factory, int version) {
        mHelper = new android.database.sqlite.SQLiteOpenHelper(context, name, factory, version) {
            @Override
            public void onCreate(android.database.sqlite.SQLiteDatabase db) {
                SQLiteOpenHelper.this.onCreate(wrap(db));
            }

            @Override
            public void onUpgrade(android.database.sqlite.SQLiteDatabase db, int oldVersion, int newVersion) {
                SQLiteOpenHelper.this.onUpgrade(wrap(db), oldVersion, newVersion);
            }
        };
    }

    private synchronized SQLiteDatabase wrap(android.database.sqlite.SQLiteDatabase db) {
        if (mWrapped == null || mWrapped.platform() != db) {
            mWrapped = new SQLiteDatabase(db);
        }
        return mWrapped;
    }

    public SQLiteDatabase getWritableDatabase() {
        return wrap(mHelper.getWritableDatabase());
    }

    public abstract void onCreate(SQLiteDatabase db);

    public abstract void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);
}
