/*
 * Stand-in for Realm (io.realm): the rows of a table that pass a query, read afresh each time.
 */
package io.realm.internal;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.function.Predicate;

public class OsResults {

    public static final int k = 0;

    public final Table table;
    public final long l;
    public boolean p;
    public Predicate<Object> filter = row -> true;
    public long limit = Long.MAX_VALUE;

    public OsResults(OsSharedRealm sharedRealm, Table table, long resultsPtr) {
        this.table = table;
        this.l = resultsPtr;
    }

    public static long nativeCreateResults(long sharedRealmPtr, long queryPtr, long orderingPtr) {
        return 0L;
    }

    /** Rows are read when asked for, so there is nothing to evaluate ahead. */
    public static void nativeEvaluateQueryIfNeeded(long resultsPtr, boolean wantsNotifications) {
    }

    public void notifyChangeListeners(long nativeChangeSetPtr) {
        p = true;
    }

    public List<Object> rows() {
        List<Object> matches = new ArrayList<>();
        for (Object row : table.rows()) {
            if (matches.size() < limit && filter.test(row)) {
                matches.add(row);
            }
        }
        return matches;
    }

    /** Walks the rows that matched when it was made. */
    public abstract static class a_2<T> implements Iterator<T> {

        final Iterator<Object> rows;

        protected a_2(OsResults results) {
            rows = results.rows().iterator();
        }

        @Override
        public boolean hasNext() {
            return rows.hasNext();
        }

        @SuppressWarnings("unchecked")
        @Override
        public T next() {
            return (T) rows.next();
        }
    }
}
