// Stand-in for ActiveAndroid (com.activeandroid), which no registry serves: the context, the open database and
// the table of each model class (a class that was not registered gets its table on first use).
package com.activeandroid;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.HashMap;
import java.util.Map;

public final class Cache {
    private static Context sContext;
    private static SQLiteOpenHelper sHelper;
    private static final Map<Class<? extends Model>, TableInfo> sTables = new HashMap<>();

    private Cache() {
    }

    static synchronized void initialize(Configuration configuration) {
        sContext = configuration.context;
        sTables.clear();
        sHelper = new SQLiteOpenHelper(sContext, configuration.databaseName, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        for (Class<? extends Model> type : configuration.modelClasses) {
            getTableInfo(type);
        }
    }

    public static Context getContext() {
        return sContext;
    }

    static synchronized SQLiteDatabase openDatabase() {
        if (sHelper == null) {
            throw new IllegalStateException("ActiveAndroid.initialize was not called");
        }
        return sHelper.getWritableDatabase();
    }

    static synchronized TableInfo getTableInfo(Class<? extends Model> type) {
        TableInfo info = sTables.get(type);
        if (info == null) {
            info = new TableInfo(type);
            openDatabase().execSQL(info.createSql());
            sTables.put(type, info);
        }
        return info;
    }
}
