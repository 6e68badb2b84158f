/*
 * Opens the SharedPreferences file named THE_GREAT_DRINKING_GAME and creates one Editor for it;
 * writes through editor take effect only after commit or apply.
 */
package app.listeners;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsHolder {

    public SharedPreferences prefs;
    public SharedPreferences.Editor editor;
    public Context context;

    public PrefsHolder(Context context) {
        this.context = context;
        this.prefs = context.getSharedPreferences("THE_GREAT_DRINKING_GAME", 0);
        this.editor = prefs.edit();
    }
}
