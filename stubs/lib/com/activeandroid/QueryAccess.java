// Stand-in for ActiveAndroid (com.activeandroid), which no registry serves: hands the query package a
// model's table name and row loader.
package com.activeandroid;

import android.database.Cursor;

public final class QueryAccess {
    private QueryAccess() {
    }

    public static String tableName(Class<? extends Model> type) {
        return Cache.getTableInfo(type).tableName;
    }

    public static <T extends Model> T load(Class<? extends Model> type, Cursor cursor) {
        return Cache.getTableInfo(type).load(cursor);
    }
}
