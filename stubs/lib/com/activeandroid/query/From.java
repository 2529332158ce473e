// Stand-in for ActiveAndroid (com.activeandroid), which no registry serves: the FROM, WHERE, ORDER BY and
// LIMIT parts of a query; the WHERE values go to SQLite as parameters.
package com.activeandroid.query;

import android.database.Cursor;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;
import com.activeandroid.QueryAccess;

import java.util.ArrayList;
import java.util.List;

public final class From {
    private final Class<? extends Model> table;
    private final StringBuilder where = new StringBuilder();
    private final List<String> args = new ArrayList<>();
    private String orderBy;
    private String limit;

    From(Class<? extends Model> table) {
        this.table = table;
    }

    public From where(String clause, Object... values) {
        if (where.length() > 0) where.append(" AND ");
        where.append('(').append(clause).append(')');
        for (Object v : values) {
            args.add(v instanceof Boolean ? ((Boolean) v ? "1" : "0") : String.valueOf(v));
        }
        return this;
    }

    public From and(String clause, Object... values) {
        return where(clause, values);
    }

    public From orderBy(String orderBy) {
        this.orderBy = orderBy;
        return this;
    }

    public From limit(int limit) {
        this.limit = String.valueOf(limit);
        return this;
    }

    public <T extends Model> List<T> execute() {
        String tableName = QueryAccess.tableName(table);
        StringBuilder sql = new StringBuilder("SELECT * FROM ").append(tableName);
        if (where.length() > 0) sql.append(" WHERE ").append(where);
        if (orderBy != null) sql.append(" ORDER BY ").append(orderBy);
        if (limit != null) sql.append(" LIMIT ").append(limit);
        List<T> rows = new ArrayList<>();
        try (Cursor cursor = ActiveAndroid.getDatabase().rawQuery(sql.toString(), args.toArray(new String[0]))) {
            while (cursor.moveToNext()) {
                rows.add(QueryAccess.<T>load(table, cursor));
            }
        }
        return rows;
    }

    public <T extends Model> T executeSingle() {
        limit(1);
        List<T> rows = execute();
        return rows.isEmpty() ? null : rows.get(0);
    }
}
