/**
 * Stand-in for WCDB's com.tencent.wcdb.database.SQLiteStatement: hands on to the platform's
 * android.database.sqlite.SQLiteStatement. Only the members the project calls are here.
 */
package com.tencent.wcdb.database;

public final class SQLiteStatement {

    private final android.database.sqlite.SQLiteStatement mStatement;

    SQLiteStatement(android.database.sqlite.SQLiteStatement statement) {
        mStatement = statement;
    }

    public void bindString(int index, String value) {
        mStatement.bindString(index, value);
    }

    public long simpleQueryForLong() {
        return mStatement.simpleQueryForLong();
    }

    public void close() {
        mStatement.close();
    }
}
