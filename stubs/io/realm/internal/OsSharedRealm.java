/*
 * Stand-in for Realm (io.realm): the shared state of Realm instances; nothing native behind it.
 */
package io.realm.internal;

public class OsSharedRealm {

    public long getNativePtr() {
        return 0L;
    }
}
