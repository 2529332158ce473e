// Stand-in for ActiveAndroid (com.activeandroid), which no registry serves: a row of a model's table, saved
// and deleted by its Id.
package com.activeandroid;

import android.database.sqlite.SQLiteDatabase;

public abstract class Model {
    Long mId;

    public final Long getId() {
        return mId;
    }

    public final Long save() {
        TableInfo info = Cache.getTableInfo(getClass());
        SQLiteDatabase db = Cache.openDatabase();
        if (mId == null) {
            mId = db.insert(info.tableName, null, info.values(this));
        } else {
            db.update(info.tableName, info.values(this), TableInfo.ID + "=?", new String[]{String.valueOf(mId)});
        }
        return mId;
    }

    public final void delete() {
        if (mId == null) return;
        TableInfo info = Cache.getTableInfo(getClass());
        Cache.openDatabase().delete(info.tableName, TableInfo.ID + "=?", new String[]{String.valueOf(mId)});
        mId = null;
    }
}
