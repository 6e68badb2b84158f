/*
 * Runs inside the Realm passed to a. Rules are pruned only after the name query returns a Player
 * and l() is called on it, so a name with no stored Player leaves gameContext and usedNumbers
 * unchanged; each pruned rule's cardNumber is also dropped from usedNumbers.
 */
package app.listeners;

import com.cyrovex.boozeup.GamePlayActivity;

import io.realm.Realm;

import io.realm.RealmQuery;

/**
 * Deletes the named player and every rule in activity.gameContext that names it in any of the four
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
            if (activity.gameContext.size() > 0) {
                for (int i = 0; i < activity.gameContext.size(); i++) {
                    // Rules with playerCount 0 are always kept.
                    if (activity.gameContext.get(i).playerCount > 0 && (playerName.equals(activity.gameContext.get(i).firstPlayer)
                            || playerName.equals(activity.gameContext.get(i).secondPlayer)
                            || playerName.equals(activity.gameContext.get(i).thirdPlayer)
                            || playerName.equals(activity.gameContext.get(i).fourthPlayer))) {
                        if (activity.usedNumbers.contains(activity.gameContext.get(i).cardNumber)) {
                            // Boxing with Integer.valueOf selects remove(Object), so the card
                            // number value is removed rather than the element at that index.
                            activity.usedNumbers.remove(Integer.valueOf(activity.gameContext.get(i).cardNumber));
                        }
                        activity.gameContext.remove(i);
                        // remove(i) shifts later rules down one place, so i steps back to recheck
                        // index i; e.g. with matches at 2 and 3, removing 2 moves the old 3 to 2,
                        // which is checked next.
                        i--;
                    }
                }
            }
        }
    }
}
