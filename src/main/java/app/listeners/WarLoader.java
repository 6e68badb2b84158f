/*
 * Runs inside the Realm passed to a and fills WarActivity.players and WarActivity.namePool with
 * the name of every stored Player. A condition-free TableQuery on the Player table is wrapped in
 * OsResults and RealmResults, evaluated natively if needed, then iterated once, appending each
 * name to both lists in the same order.
 */
package app.listeners;

import com.cyrovex.boozeup.WarActivity;

import io.realm.Realm;
import io.realm.RealmModel;
import io.realm.RealmResults;
import io.realm.internal.OsResults;
import io.realm.internal.OsSharedRealm;
import io.realm.internal.Table;
import io.realm.internal.TableQuery;
import io.realm.internal.core.DescriptorOrdering;

import java.util.ArrayList;

public class WarLoader implements Realm.a_2 {

    public final WarActivity activity;

    public WarLoader(WarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(Realm realm) {
        // Query all stored players and fill both name lists
        realm.a();
        DescriptorOrdering ordering = new DescriptorOrdering();
        TableQuery query;
        if (!RealmModel.class.isAssignableFrom(Player.class)) {
            query = null;
        } else {
            Table table = realm.t.b(Player.class).c;
            query = new TableQuery(table.m, table, table.nativeWhere(table.l));
        }
        realm.a();
        OsSharedRealm sharedRealm = realm.o;
        int mode = OsResults.k;
        query.a();
        OsResults results = new OsResults(sharedRealm, query.k, OsResults.nativeCreateResults(sharedRealm.getNativePtr(), query.l, ordering.k));
        e.a.m players = new RealmResults<>(realm, results, Player.class);
        players.j.a();
        OsResults osResults = players.m;
        // When osResults.p is false, the query is evaluated and change listeners are notified
        // before the iterator reads any rows.
        if (!osResults.p) {
            OsResults.nativeEvaluateQueryIfNeeded(osResults.l, false);
            osResults.notifyChangeListeners(0L);
        }
        // Two separate new lists are assigned, so later adding to or removing from one leaves the
        // other, and any previously held list, unchanged.
        activity.players = new ArrayList();
        activity.namePool = new ArrayList<>();
        OsResults.a_2 it = players.new a_2();
        while (it.hasNext()) {
            Player player = (Player) it.next();
            activity.players.add(player.getName());
            activity.namePool.add(player.getName());
        }
    }
}
