/*
 * Stand-in for Realm (io.realm): live query results; every read shows the store as it is then.
 */
package io.realm;

import io.realm.internal.OsResults;

public class RealmResults<E> extends e.a.m<E> {

    public RealmResults(Realm realm, OsResults results, Class<E> modelClass) {
        super(realm, results, modelClass);
    }
}
