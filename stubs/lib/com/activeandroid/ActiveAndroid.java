// Stand-in for ActiveAndroid (com.activeandroid), which no registry serves: opens the SQLite database and
// runs the transactions.
package com.activeandroid;

import android.database.sqlite.SQLiteDatabase;

public final class ActiveAndroid {
    private ActiveAndroid() {
    }

    public static synchronized void initialize(Configuration configuration) {
        Cache.initialize(configuration);
    }

    public static SQLiteDatabase getDatabase() {
        return Cache.openDatabase();
    }

    public static void beginTransaction() {
        getDatabase().beginTransaction();
    }

    public static void setTransactionSuccessful() {
        getDatabase().setTransactionSuccessful();
    }

    public static void endTransaction() {
        getDatabase().endTransaction();
    }
}
