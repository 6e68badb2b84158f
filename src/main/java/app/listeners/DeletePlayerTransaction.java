/*
 * Queries Player with b("name", playerName) and calls l() on the Player that d() returns, but only
 * when that result is non-null.
 */
package app.listeners;

import com.cyrovex.boozeup.MainActivity;

import io.realm.Realm;

import io.realm.RealmQuery;

public class DeletePlayerTransaction implements Realm.a_2 {

    public final String playerName;

    public DeletePlayerTransaction(MainActivity activity, String playerName) {
        this.playerName = playerName;
    }

    @Override
    public void a(Realm realm) {
        realm.a();
        RealmQuery query = new RealmQuery(realm, Player.class);
        query.b("name", playerName);
        Player player = (Player) query.d();
        // A null result means no Player came back for this name, so nothing further happens.
        if (player != null) {
            player.l();
        }
    }
}
