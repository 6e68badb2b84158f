/*
 * Stand-in for Realm (io.realm): a query over one model class's rows in the in-memory store.
 */
package io.realm;

import io.realm.internal.OsResults;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;

public class RealmQuery<E> {

    public final Realm realm;
    public final Class<E> modelClass;
    Predicate<Object> filter = row -> true;
    long limit = Long.MAX_VALUE;

    public RealmQuery(Realm realm, Class<E> modelClass) {
        this.realm = realm;
        this.modelClass = modelClass;
    }

    /** Keeps rows whose column equals the value. */
    public RealmQuery<E> b(String column, String value) {
        return where(column, cell -> Objects.equals(cell, value));
    }

    /** Keeps rows whose column equals the value. */
    public RealmQuery<E> a(String column, Boolean value) {
        return where(column, cell -> Objects.equals(cell, value));
    }

    /** Keeps rows whose column is at most the value. */
    public RealmQuery<E> e(String column, long value) {
        return where(column, cell -> ((Number) cell).longValue() <= value);
    }

    public RealmQuery<E> limit(long count) {
        limit = count;
        return this;
    }

    /** All matches. */
    public RealmResults<E> c() {
        realm.a();
        OsResults results = new OsResults(realm.o, realm.t.b(modelClass).c, 0L);
        results.filter = filter;
        results.limit = limit;
        return new RealmResults<>(realm, results, modelClass);
    }

    /** The first match, or null. */
    public E d() {
        List<E> matches = c();
        return matches.isEmpty() ? null : matches.get(0);
    }

    RealmQuery<E> where(String column, Predicate<Object> test) {
        Field field = null;
        for (Field candidate : modelClass.getFields()) {
            if (Realm.column(candidate).equals(column)) {
                field = candidate;
            }
        }
        if (field == null) {
            throw new IllegalArgumentException("Invalid field name: '" + column + "'");
        }
        Field matched = field;
        filter = filter.and(row -> test.test(Realm.get(matched, row)));
        return this;
    }
}
