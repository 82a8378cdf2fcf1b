// Stand-in for ActiveAndroid's From: a query's table and where clauses (values as parameters), run by execute.
package com.activeandroid.query;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class From<T extends Model> {
    private final Class<T> type;
    private String where;
    private final List<Object> args = new ArrayList<>();

    From(Class<T> type) {
        this.type = type;
    }

    public From<T> where(String clause, Object... values) {
        where = where == null ? "(" + clause + ")" : where + " AND (" + clause + ")";
        args.addAll(Arrays.asList(values));
        return this;
    }

    public List<T> execute() {
        return ActiveAndroid.query(type, where, args.toArray(), null);
    }

    public T executeSingle() {
        List<T> rows = ActiveAndroid.query(type, where, args.toArray(), "1");
        return rows.isEmpty() ? null : rows.get(0);
    }
}
