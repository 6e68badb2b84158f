/*
 * On ad close, calls GamePlayActivity.setupAds and then opens GameOverActivity with a fixed flag;
 * GamePlayActivity itself is not finished here. Only onAdClosed is overridden, so other ad events
 * cause no navigation.
 */
package app.listeners;

import android.content.Intent;

import com.google.android.gms.ads.AdListener;

import com.cyrovex.boozeup.GameOverActivity;
import com.cyrovex.boozeup.GamePlayActivity;

public class GoToGameOverAction extends AdListener {

    public final GamePlayActivity activity;

    public GoToGameOverAction(GamePlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClosed() {
        activity.setupAds();
        Intent intent = new Intent(activity, GameOverActivity.class);
        intent.setFlags(67108864);
        activity.startActivity(intent);
    }
}
