/*
 * Chooses the screen after the splash dialog: StartInAppActivity on a first launch with an active
 * connected network, otherwise MainActivity, finishing the splash activity in both cases.
 * IS_FIRST_TIME defaults to true when absent and is cleared only on the connected path, so an
 * offline first launch goes to MainActivity and the in-app screen is still offered on a later
 * launch.
 */
package app.listeners;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.cyrovex.boozeup.MainActivity;
import com.cyrovex.boozeup.SplashScreenActivity;
import com.cyrovex.boozeup.StartInAppActivity;

public class ProceedClickListener implements DialogInterface.OnClickListener {

    public final SplashScreenActivity activity;

    public ProceedClickListener(SplashScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent;
        if (activity.preventionPopup.prefs.getBoolean("IS_FIRST_TIME", true)) {
            ConnectivityManager cm = (ConnectivityManager) activity.getSystemService("connectivity");
            // On the first launch with a connection, open the in-app purchase screen once
            if (cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnected()) {
                activity.preventionPopup.editor.putBoolean("IS_FIRST_TIME", false);
                // commit writes synchronously, so the cleared flag is saved before the new screen
                // starts.
                activity.preventionPopup.editor.commit();
                intent = new Intent(activity, StartInAppActivity.class);
                intent.setFlags(67108864);
                activity.startActivity(intent);
                activity.finish();
                return;
            }
        }
        intent = new Intent(activity, MainActivity.class);
        intent.setFlags(67108864);
        activity.startActivity(intent);
        activity.finish();
    }
}
