/*
 * Stand-in for Realm (io.realm): the ordered, live collection behind RealmResults.
 */
package e.a;

import io.realm.Realm;
import io.realm.internal.OsResults;

import java.util.AbstractList;

public abstract class m<E> extends AbstractList<E> {

    public final Realm j;
    public final OsResults m;

    protected m(Realm realm, OsResults results, Class<E> modelClass) {
        this.j = realm;
        this.m = results;
    }

    /** Whether the results can still be read: their Realm instance is open. */
    public boolean c() {
        return !j.isClosed();
    }

    @SuppressWarnings("unchecked")
    @Override
    public E get(int index) {
        j.a();
        return (E) m.rows().get(index);
    }

    @Override
    public int size() {
        j.a();
        return m.rows().size();
    }

    /** Iterates the rows as they are when it is made. */
    public class a_2 extends OsResults.a_2<E> {
        public a_2() {
            super(m.this.m);
        }
    }
}
