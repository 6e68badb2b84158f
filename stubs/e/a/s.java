/*
 * Stand-in for Realm (io.realm): a Realm configuration, naming the asset the store starts from.
 */
package e.a;

public class s {

    public final String name;
    public final long schemaVersion;

    s(String name, long schemaVersion) {
        this.name = name;
        this.schemaVersion = schemaVersion;
    }

    public static class a_2 {
        String name = "default.realm";
        long schemaVersion;

        public a_2 a(String name) {
            this.name = name;
            return this;
        }

        public a_2 c(long schemaVersion) {
            this.schemaVersion = schemaVersion;
            return this;
        }

        public s b() {
            return new s(name, schemaVersion);
        }
    }
}
