// Stand-in for ActiveAndroid (com.activeandroid), which no registry serves: a model class's table, read from
// its @Table and @Column annotations.
package com.activeandroid;

import android.content.ContentValues;
import android.database.Cursor;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.lang.reflect.Field;
import java.util.LinkedHashMap;
import java.util.Map;

final class TableInfo {
    static final String ID = "Id";

    final String tableName;
    final Map<String, Field> columns = new LinkedHashMap<>();
    private final Class<? extends Model> type;

    TableInfo(Class<? extends Model> type) {
        this.type = type;
        Table table = type.getAnnotation(Table.class);
        tableName = table != null ? table.name() : type.getSimpleName();
        for (Class<?> c = type; c != null && c != Model.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                Column column = field.getAnnotation(Column.class);
                if (column != null) {
                    field.setAccessible(true);
                    columns.put(column.name().isEmpty() ? field.getName() : column.name(), field);
                }
            }
        }
    }

    String createSql() {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(tableName)
                .append(" (").append(ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Map.Entry<String, Field> e : columns.entrySet()) {
            sql.append(", ").append(e.getKey()).append(' ').append(sqlType(e.getValue().getType()));
            Column column = e.getValue().getAnnotation(Column.class);
            if (column.unique()) {
                sql.append(" UNIQUE ON CONFLICT ").append(column.onUniqueConflict().name());
            }
        }
        return sql.append(')').toString();
    }

    private static String sqlType(Class<?> t) {
        if (t == float.class || t == Float.class || t == double.class || t == Double.class) return "REAL";
        if (t == String.class || t == char.class || t == Character.class) return "TEXT";
        if (t == byte[].class) return "BLOB";
        return "INTEGER";
    }

    ContentValues values(Model model) {
        ContentValues values = new ContentValues();
        try {
            for (Map.Entry<String, Field> e : columns.entrySet()) {
                Object v = e.getValue().get(model);
                String name = e.getKey();
                if (v == null) values.putNull(name);
                else if (v instanceof Boolean) values.put(name, (Boolean) v ? 1 : 0);
                else if (v instanceof Byte) values.put(name, (Byte) v);
                else if (v instanceof Short) values.put(name, (Short) v);
                else if (v instanceof Integer) values.put(name, (Integer) v);
                else if (v instanceof Long) values.put(name, (Long) v);
                else if (v instanceof Float) values.put(name, (Float) v);
                else if (v instanceof Double) values.put(name, (Double) v);
                else if (v instanceof byte[]) values.put(name, (byte[]) v);
                else values.put(name, v.toString());
            }
        } catch (IllegalAccessException ex) {
            throw new IllegalStateException(ex);
        }
        return values;
    }

    <T extends Model> T load(Cursor cursor) {
        try {
            java.lang.reflect.Constructor<? extends Model> ctor = type.getDeclaredConstructor();
            ctor.setAccessible(true);
            Model model = ctor.newInstance();
            model.mId = cursor.getLong(cursor.getColumnIndexOrThrow(ID));
            for (Map.Entry<String, Field> e : columns.entrySet()) {
                int i = cursor.getColumnIndex(e.getKey());
                if (i < 0) continue;
                Field f = e.getValue();
                Class<?> t = f.getType();
                if (cursor.isNull(i)) {
                    if (!t.isPrimitive()) f.set(model, null);
                } else if (t == boolean.class || t == Boolean.class) f.set(model, cursor.getInt(i) != 0);
                else if (t == byte.class || t == Byte.class) f.set(model, (byte) cursor.getInt(i));
                else if (t == short.class || t == Short.class) f.set(model, cursor.getShort(i));
                else if (t == int.class || t == Integer.class) f.set(model, cursor.getInt(i));
                else if (t == long.class || t == Long.class) f.set(model, cursor.getLong(i));
                else if (t == float.class || t == Float.class) f.set(model, cursor.getFloat(i));
                else if (t == double.class || t == Double.class) f.set(model, cursor.getDouble(i));
                else if (t == byte[].class) f.set(model, cursor.getBlob(i));
                else f.set(model, cursor.getString(i));
            }
            @SuppressWarnings("unchecked") T result = (T) model;
            return result;
        } catch (ReflectiveOperationException ex) {
            throw new IllegalStateException("cannot load " + type.getName(), ex);
        }
    }
}
