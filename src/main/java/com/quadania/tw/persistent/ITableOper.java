/*
 * Contract for a table's create and upgrade steps on a WCDB SQLiteDatabase.
 */
package com.quadania.tw.persistent;

import com.tencent.wcdb.database.SQLiteDatabase;

public interface ITableOper {
    void onCreate(SQLiteDatabase db);

    void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);
}
