// Stand-in for ActiveAndroid's Update: UPDATE table SET ... WHERE ..., values as parameters.
package com.activeandroid.query;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class Update {
    private final Class<? extends Model> type;
    private String set;
    private String where;
    private final List<Object> setArgs = new ArrayList<>();
    private final List<Object> whereArgs = new ArrayList<>();

    public Update(Class<? extends Model> type) {
        this.type = type;
    }

    /**
     * Returns this Update itself, whereas ActiveAndroid's set returns a separate Set object that
     * carries where and execute.
     */
    public Update set(String clause, Object... values) {
        set = clause;
        setArgs.addAll(Arrays.asList(values));
        return this;
    }

    public Update where(String clause, Object... values) {
        where = clause;
        whereArgs.addAll(Arrays.asList(values));
        return this;
    }

    public void execute() {
        List<Object> all = new ArrayList<>(setArgs);
        all.addAll(whereArgs);
        Object[] bind = new Object[all.size()];
        for (int i = 0; i < bind.length; i++) bind[i] = ActiveAndroid.toSql(all.get(i));
        ActiveAndroid.execSql("UPDATE \"" + ActiveAndroid.table(type) + "\" SET " + set
                + (where == null ? "" : " WHERE " + where), bind);
    }
}
