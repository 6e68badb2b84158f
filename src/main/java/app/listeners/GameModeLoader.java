/*
 * Runs inside the Realm passed to a and rebuilds GameModeActivity.playerNames from the stored
 * Player rows. A TableQuery on the Player table is wrapped in OsResults and RealmResults,
 * evaluated natively if needed, and iterated once, so each Player's name is appended in the order
 * the results yield.
 */
package app.listeners;

import com.cyrovex.boozeup.GameModeActivity;

import io.realm.Realm;
import io.realm.RealmModel;
import io.realm.RealmResults;
import io.realm.internal.OsResults;
import io.realm.internal.OsSharedRealm;
import io.realm.internal.Table;
import io.realm.internal.TableQuery;
import io.realm.internal.core.DescriptorOrdering;

import java.util.ArrayList;

public class GameModeLoader implements Realm.a_2 {

    public final GameModeActivity activity;

    public GameModeLoader(GameModeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(Realm realm) {
        // Query all stored players and collect their names
        realm.a();
        DescriptorOrdering ordering = new DescriptorOrdering();
        TableQuery query;
        if (!RealmModel.class.isAssignableFrom(Player.class)) {
            query = null;
        } else {
            Table table = realm.t.b(Player.class).c;
            // No conditions are added to this query afterwards, so it matches every row of the
            // Player table.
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
        if (!osResults.p) {
            OsResults.nativeEvaluateQueryIfNeeded(osResults.l, false);
            osResults.notifyChangeListeners(0L);
        }
        // A new list is assigned rather than the old one cleared, so any earlier reference to
        // playerNames keeps its previous contents.
        activity.playerNames = new ArrayList();
        OsResults.a_2 it = players.new a_2();
        while (it.hasNext()) {
            activity.playerNames.add(((Player) it.next()).getName());
        }
    }
}
