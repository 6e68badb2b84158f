package app.listeners;

import android.content.Intent;

import com.cyrovex.boozeup.GameOverActivity;
import com.cyrovex.boozeup.GamePlayActivity;

public class GoToGameOverAction extends d.e.b.a.a.c_2 {

    public final GamePlayActivity activity;

    public GoToGameOverAction(GamePlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void i() {
        // setupAds runs before GameOverActivity opens.
        activity.setupAds();
        Intent intent = new Intent(activity, GameOverActivity.class);
        // 67108864 is Intent.FLAG_ACTIVITY_CLEAR_TOP.
        intent.setFlags(67108864);
        activity.startActivity(intent);
    }
}
