/*
 * Adds a player named by GamePlayActivity's playerName field inside the Realm passed to a; the
 * text is trimmed, and blank or whitespace-only input stores nothing.
 */
package app.listeners;

import android.widget.Toast;

import com.cyrovex.boozeup.GamePlayActivity;

import io.realm.Realm;

import io.realm.exceptions.RealmPrimaryKeyConstraintException;

public class AddPlayerTransaction implements Realm.a_2 {

    public final GamePlayActivity activity;

    public AddPlayerTransaction(GamePlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(Realm realm) {
        try {
            if (!activity.playerName.getText().toString().trim().isEmpty()) {
                Player player = new Player();
                player.name = activity.playerName.getText().toString().trim();
                realm.f(player);
            }
        } catch (RealmPrimaryKeyConstraintException e) {
            // A name that is already stored clashes with the primary key on Player.name; the
            // exception is caught here and shown as a short toast.
            Toast.makeText(activity.getApplicationContext(), "Primary Key exists, Press Update instead", 0).show();
        }
    }
}
