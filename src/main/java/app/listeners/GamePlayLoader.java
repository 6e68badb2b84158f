package app.listeners;

import com.cyrovex.boozeup.GamePlayActivity;

import io.realm.Realm;
import io.realm.RealmModel;
import io.realm.RealmResults;
import io.realm.internal.OsResults;
import io.realm.internal.OsSharedRealm;
import io.realm.internal.Table;
import io.realm.internal.TableQuery;
import io.realm.internal.core.DescriptorOrdering;

/**
 * Refills activity.playersList from all stored Players, then pushes them to mTagContainerLayout.
 */
public class GamePlayLoader implements Realm.a_2 {

    public final GamePlayActivity activity;

    public GamePlayLoader(GamePlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(Realm realm) {
        // Query all stored players and show their names as tags
        realm.a();
        DescriptorOrdering ordering = new DescriptorOrdering();
        TableQuery query;
        // Player must be a RealmModel subclass; otherwise query stays null and query.a() throws.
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
        if (!osResults.p) {
            OsResults.nativeEvaluateQueryIfNeeded(osResults.l, false);
            osResults.notifyChangeListeners(0L);
        }
        // Cleared in place rather than replaced, so other holders of this list see the new names.
        // playersList must already be non-null.
        activity.playersList.clear();
        OsResults.a_2 it = players.new a_2();
        while (it.hasNext()) {
            activity.playersList.add(((Player) it.next()).getName());
        }
        // Runs after the loop so the tags show the complete set.
        activity.mTagContainerLayout.setTags(activity.playersList);
    }
}
