/*
 * Stand-in for Realm (io.realm): the base of stored model classes (RealmObject).
 */
package e.a;

import io.realm.RealmModel;
import io.realm.internal.Table;

public abstract class w implements RealmModel {

    /** The table this object is stored in, or null while it is not stored. */
    public transient Table table;

    /** Deletes this object from the store. */
    public void l() {
        table.rows().remove(this);
        table = null;
    }
}
