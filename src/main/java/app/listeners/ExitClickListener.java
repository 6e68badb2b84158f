/*
 * Dialog button handler that finishes the SplashScreenActivity it holds, whichever button
 * triggered it; nothing is saved or started first.
 */
package app.listeners;

import android.content.DialogInterface;

import com.cyrovex.boozeup.SplashScreenActivity;

public class ExitClickListener implements DialogInterface.OnClickListener {

    public final SplashScreenActivity activity;

    public ExitClickListener(SplashScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
