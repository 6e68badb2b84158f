/*
 * Stand-in for Realm (io.realm): one model class's rows in the in-memory store. The native
 * pointer and context of the real engine have no meaning here and stay 0 and null.
 */
package io.realm.internal;

import e.a.w;

import java.util.ArrayList;
import java.util.List;

public class Table {

    public final Object m = null;
    public final long l = 0L;
    final List<Object> rows = new ArrayList<>();

    public long nativeWhere(long tablePtr) {
        return 0L;
    }

    public List<Object> rows() {
        return rows;
    }

    public void add(Object row) {
        rows.add(row);
        if (row instanceof w) {
            ((w) row).table = this;
        }
    }
}
