// Stand-in for ActiveAndroid's Model: a row of its @Table; save inserts or updates it, delete removes it.
package com.activeandroid;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public abstract class Model {
    private Long mId;

    public final Long getId() {
        return mId;
    }

    final void setId(long id) {
        mId = id;
    }

    public final Long save() {
        String table = ActiveAndroid.table(getClass());
        ContentValues values = new ContentValues();
        try {
            for (Field f : ActiveAndroid.columns(getClass())) {
                put(values, "\"" + ActiveAndroid.columnName(f) + "\"", ActiveAndroid.toSql(f.get(this)));
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        SQLiteDatabase db = ActiveAndroid.db();
        // When a row with this Id no longer exists, this stub inserts it again under the same Id,
        // and a failed insert leaves the Id null; ActiveAndroid's save stores whatever insert
        // returns, -1 on failure, and with an Id set only updates.
        if (mId == null || db.update("\"" + table + "\"", values, "Id = ?", new String[]{mId.toString()}) == 0) {
            if (mId != null) values.put("Id", mId);
            long id = db.insert("\"" + table + "\"", null, values);
            mId = id == -1 ? null : id;
        }
        return mId;
    }

    public final void delete() {
        if (mId == null) return;
        ActiveAndroid.db().delete("\"" + ActiveAndroid.table(getClass()) + "\"", "Id = ?", new String[]{mId.toString()});
    }

    protected final <T extends Model> List<T> getMany(Class<T> type, String foreignKey) {
        if (mId == null) return new ArrayList<>();
        return ActiveAndroid.query(type, "\"" + foreignKey + "\" = ?", new Object[]{mId}, null);
    }

    private static void put(ContentValues values, String column, Object v) {
        if (v == null) values.putNull(column);
        else if (v instanceof String) values.put(column, (String) v);
        else if (v instanceof Long) values.put(column, (Long) v);
        else if (v instanceof Integer) values.put(column, (Integer) v);
        else if (v instanceof Short) values.put(column, (Short) v);
        else if (v instanceof Double) values.put(column, (Double) v);
        else if (v instanceof Float) values.put(column, (Float) v);
        else if (v instanceof byte[]) values.put(column, (byte[]) v);
        else throw new IllegalArgumentException("Unsupported column value " + v.getClass());
    }
}
