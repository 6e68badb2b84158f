/*
 * Stand-in for Realm (io.realm): a Realm configuration, naming the asset the store starts from.
 */
package io.realm;

public class RealmConfiguration {

    public final String name;
    RealmConfiguration(String name) {
        this.name = name;
    }

    public static class Builder {
        String name = "default.realm";

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        /** The schema version; the in-memory store has one schema and needs none. */
        public Builder schemaVersion(long schemaVersion) {
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(name);
        }
    }
}
