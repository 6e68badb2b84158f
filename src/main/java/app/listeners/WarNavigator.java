/*
 * On ad close, calls WarActivity.initAds and then opens GameOverActivity with a fixed flag;
 * WarActivity is not finished here, and no other ad event is handled.
 */
package app.listeners;

import android.content.Intent;

import com.google.android.gms.ads.AdListener;

import com.cyrovex.boozeup.GameOverActivity;
import com.cyrovex.boozeup.WarActivity;

public class WarNavigator extends AdListener {

    public final WarActivity activity;

    public WarNavigator(WarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClosed() {
        activity.initAds();
        Intent intent = new Intent(activity, GameOverActivity.class);
        intent.setFlags(67108864);
        activity.startActivity(intent);
    }
}
