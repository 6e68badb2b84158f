/*
 * Stand-in for Realm (io.realm): a query over every row of a table.
 */
package io.realm.internal;

public class TableQuery {

    public final Table k;
    public final long l;

    public TableQuery(Object context, Table table, long queryPtr) {
        this.k = table;
        this.l = queryPtr;
    }

    /** Validates the query; one without conditions is always valid. */
    public void a() {
    }
}
