/*
 * Opens this app's store details page through an ACTION_VIEW intent whose address is the fixed
 * store prefix followed by getPackageName(). The pressed button is ignored, and nothing here
 * dismisses the dialog.
 */
package app.listeners;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.cyrovex.boozeup.GameOverActivity;

import app.util.StringUtils;

public class RateClickListener implements DialogInterface.OnClickListener {

    public final GameOverActivity activity;

    public RateClickListener(GameOverActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(StringUtils.newBuilder("http://play.google.com/store/apps/details?id=").append(activity.getPackageName()).toString())));
    }
}
