// Stand-in for ActiveAndroid's setup and table mapping: one SQLite database, tables made lazily from @Table/@Column.
package com.activeandroid;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class ActiveAndroid {
    private static SQLiteOpenHelper helper;
    private static final Set<Class<?>> created = new HashSet<>();
    /** A row loaded again while its object is in use is that same object (the drawer marks loaded menus selected). */
    private static final Map<String, WeakReference<Model>> inUse = Collections.synchronizedMap(new HashMap<>());

    private ActiveAndroid() {
    }

    private static Context appContext;

    /** Opens the database of this application (a new Application, e.g. in another test, gets its own). */
    public static synchronized void initialize(Context context) {
        if (helper != null && appContext == context.getApplicationContext()) return;
        if (helper != null) helper.close();
        appContext = context.getApplicationContext();
        // The database name is fixed and both callbacks are empty, unlike ActiveAndroid, which
        // takes the name from the manifest's AA_DB_NAME setting, creates every model's table in
        // onCreate and runs migration scripts on upgrade; here a table appears only when table()
        // first meets its class.
        helper = new SQLiteOpenHelper(appContext, "app.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        created.clear();
        inUse.clear();
    }

    static SQLiteDatabase db() {
        if (helper == null) throw new IllegalStateException("ActiveAndroid.initialize(Context) was not called");
        return helper.getWritableDatabase();
    }

    static List<Field> columns(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = type; c != null && c != Model.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (f.isAnnotationPresent(Column.class)) {
                    f.setAccessible(true);
                    fields.add(f);
                }
            }
        }
        return fields;
    }

    static String columnName(Field f) {
        String name = f.getAnnotation(Column.class).name();
        return name.isEmpty() ? f.getName() : name;
    }

    /** Returns the table name of a Model class, creating its table on first use. */
    public static synchronized String table(Class<? extends Model> type) {
        String name = type.getAnnotation(Table.class).name();
        if (created.add(type)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(name)
                    .append("\" (Id INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field f : columns(type)) {
                sql.append(", \"").append(columnName(f)).append("\" ").append(sqlType(f.getType()));
                if (f.getAnnotation(Column.class).unique()) sql.append(" UNIQUE");
            }
            db().execSQL(sql.append(")").toString());
        }
        return name;
    }

    private static String sqlType(Class<?> t) {
        if (t == String.class) return "TEXT";
        if (t == double.class || t == Double.class || t == float.class || t == Float.class) return "REAL";
        if (t == byte[].class) return "BLOB";
        // Any other field type, enums included, gets an INTEGER column, and read() then throws for
        // an enum field, unlike ActiveAndroid, which stores an enum by its name and restores it
        // with Enum.valueOf.
        return "INTEGER";
    }

    /** Turns a query argument into the value SQLite stores for it (Model = its id, boolean = 1/0). */
    public static Object toSql(Object value) {
        if (value instanceof Model) return ((Model) value).getId();
        if (value instanceof Boolean) return (Boolean) value ? 1L : 0L;
        if (value instanceof java.util.Date) return ((java.util.Date) value).getTime();
        return value;
    }

    public static void execSql(String sql, Object[] bindArgs) {
        db().execSQL(sql, bindArgs);
    }

    /** Runs a SELECT on a Model's table and builds one object per row. */
    public static <T extends Model> List<T> query(Class<T> type, String where, Object[] args, String limit) {
        String sql = "SELECT * FROM \"" + table(type) + "\"" + (where == null ? "" : " WHERE " + where)
                + (limit == null ? "" : " LIMIT " + limit);
        String[] params = new String[args.length];
        for (int i = 0; i < args.length; i++) {
            Object v = toSql(args[i]);
            params[i] = v == null ? null : String.valueOf(v);
        }
        List<T> rows = new ArrayList<>();
        Map<String, Model> loaded = new HashMap<>();
        try (Cursor c = db().rawQuery(sql, params)) {
            while (c.moveToNext()) rows.add(load(type, c, loaded));
        }
        return rows;
    }

    private static <T extends Model> T load(Class<T> type, Cursor c, Map<String, Model> loaded) {
        try {
            long id = c.getLong(c.getColumnIndexOrThrow("Id"));
            WeakReference<Model> ref = inUse.get(type.getName() + "#" + id);
            Model kept = ref == null ? null : ref.get();
            T row = type.isInstance(kept) ? type.cast(kept) : newRow(type);
            inUse.put(type.getName() + "#" + id, new WeakReference<>(row));
            row.setId(id);
            loaded.put(type.getName() + "#" + id, row);
            for (Field f : columns(type)) {
                int i = c.getColumnIndex(columnName(f));
                if (i < 0) continue;
                f.set(row, read(f.getType(), c, i, loaded));
            }
            return row;
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    @SuppressWarnings("unchecked")
    private static Object read(Class<?> t, Cursor c, int i, Map<String, Model> loaded) {
        boolean isNull = c.isNull(i);
        if (t == int.class) return c.getInt(i);
        if (t == long.class) return c.getLong(i);
        if (t == boolean.class) return c.getInt(i) != 0;
        if (t == double.class) return c.getDouble(i);
        if (t == float.class) return c.getFloat(i);
        if (t == short.class) return c.getShort(i);
        if (isNull) return null;
        if (t == String.class) return c.getString(i);
        if (t == Integer.class) return c.getInt(i);
        if (t == Long.class) return c.getLong(i);
        if (t == Boolean.class) return c.getInt(i) != 0;
        if (t == Double.class) return c.getDouble(i);
        if (t == Float.class) return c.getFloat(i);
        if (t == byte[].class) return c.getBlob(i);
        if (t == java.util.Date.class) return new java.util.Date(c.getLong(i));
        if (Model.class.isAssignableFrom(t)) {
            long id = c.getLong(i);
            Model known = loaded.get(t.getName() + "#" + id);
            if (known != null) return known;
            Class<? extends Model> mt = (Class<? extends Model>) t;
            String sql = "SELECT * FROM \"" + table(mt) + "\" WHERE Id = ?";
            try (Cursor rc = db().rawQuery(sql, new String[]{String.valueOf(id)})) {
                return rc.moveToFirst() ? load(mt, rc, loaded) : null;
            }
        }
        throw new IllegalArgumentException("Unsupported column type " + t);
    }

    private static <T> T newRow(Class<T> type) {
        try {
            java.lang.reflect.Constructor<T> ctor = type.getDeclaredConstructor();
            ctor.setAccessible(true);
            return ctor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(type + " needs a no-argument constructor", e);
        }
    }
}
