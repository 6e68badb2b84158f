/*
 * Stand-in for Realm (io.realm): the in-memory store's tables, one per model class.
 */
package io.realm;

import java.util.HashMap;
import java.util.Map;

public class RealmSchema {

    /** A model class's entry in the schema, with its table. */
    public static class RealmObjectSchema {
        public final io.realm.internal.Table c = new io.realm.internal.Table();
    }

    final Map<Class<?>, RealmObjectSchema> classes = new HashMap<>();

    public RealmObjectSchema b(Class<?> modelClass) {
        return classes.computeIfAbsent(modelClass, k -> new RealmObjectSchema());
    }
}
