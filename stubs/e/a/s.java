/*
 * Stand-in for Realm (io.realm): a Realm configuration, naming the asset the store starts from.
 */
package e.a;

public class s {

    public final String name;
    s(String name) {
        this.name = name;
    }

    public static class a_2 {
        String name = "default.realm";

        public a_2 a(String name) {
            this.name = name;
            return this;
        }

        /** The schema version; the in-memory store has one schema and needs none. */
        public a_2 c(long schemaVersion) {
            return this;
        }

        public s b() {
            return new s(name);
        }
    }
}
