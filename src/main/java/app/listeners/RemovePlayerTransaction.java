package app.listeners;

import com.cyrovex.boozeup.GamePlayActivity;

import e.a.Realm;

import io.realm.RealmQuery;

import java.util.Arrays;
import java.util.List;

/**
 * Deletes the named player and every rule in activity.packRules that names it in any of the four
 * player slots.
 */
public class RemovePlayerTransaction implements Realm.a_2 {

    public final GamePlayActivity activity;
    public final String playerName;

    public RemovePlayerTransaction(GamePlayActivity activity, String playerName) {
        this.activity = activity;
        this.playerName = playerName;
    }

    @Override
    public void a(Realm realm) {
        realm.a();
        RealmQuery query = new RealmQuery(realm, Player.class);
        query.b("name", playerName);
        Player player = (Player) query.d();
        if (player != null) {
            player.l();
            // Drop the rules that mention the deleted player
            if (activity.packRules.size() > 0) {
                for (int i = 0; i < activity.packRules.size(); i++) {
                    // Rules with playerCount 0 are always kept. Counted rules need all four player
                    // fields non-null.
                    if (activity.packRules.get(i).playerCount > 0 && (activity.packRules.get(i).player1.equals(playerName)
                            || activity.packRules.get(i).player2.equals(playerName)
                            || activity.packRules.get(i).player3.equals(playerName)
                            || activity.packRules.get(i).player4.equals(playerName))) {
                        if (Arrays.asList(new List[]{activity.usedRuleIds}).contains(activity.packRules.get(i).id)) {
                            activity.usedRuleIds.remove(activity.packRules.get(i).id);
                        }
                        activity.packRules.remove(i);
                        // Steps back after a removal so the rule shifted into index i is checked
                        // too; otherwise adjacent matches are skipped.
                        i--;
                    }
                }
            }
        }
    }
}
