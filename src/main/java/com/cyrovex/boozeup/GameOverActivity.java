/*
 * Shows the game-over text over a spinning progress image, opens a rating prompt that cannot be
 * cancelled, and starts loading an interstitial ad. A tap anywhere on the main layout returns to
 * MainActivity with CLEAR_TOP, showing the interstitial first if one has loaded. Every call to
 * loadInterstitialAd replaces the interstitialAd field, so the tap handler always checks the
 * newest instance.
 */
package com.cyrovex.boozeup;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import app.locale.LocaleHelper;

import app.listeners.DismissClickListener;
import app.listeners.RateClickListener;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class GameOverActivity extends AppCompatActivity {
    public TextView gameOverText;
    public Animation spinAnimation;
    public ImageView progressView;
    public RelativeLayout mainLayout;
    public InterstitialAd interstitialAd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_over);

        gameOverText = findViewById(R.id.gameover);

        spinAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate_indefinitely);
        progressView = findViewById(R.id.progress);
        mainLayout = findViewById(R.id.main);

        progressView.startAnimation(spinAnimation);

        // The load starts before the dialog appears, so the ad can load while the user answers the
        // prompt.
        loadInterstitialAd();

        Context context = LocaleHelper.Companion.setLocale(this, LocaleHelper.Companion.getLanguage(this, "en"));
        Resources resources = context.getResources();

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(resources.getString(R.string.title));
        builder.setMessage(String.format(resources.getString(R.string.message)));
        // The dialog cannot be cancelled, so back presses and outside taps do not close it and
        // only its two buttons do. RateClickListener and DismissClickListener both receive this
        // activity.
        builder.setCancelable(false);
        builder.setPositiveButton(resources.getString(R.string.sure), new RateClickListener(this));
        builder.setNegativeButton(resources.getString(R.string.later), new DismissClickListener(this));
        builder.show();

        gameOverText.setText("" + resources.getString(R.string.game_over));

        mainLayout.setOnClickListener(new View.OnClickListener() { // show the interstitial, if loaded, before going back home
            @Override
            public void onClick(View view) {
                // isLoaded is false while a load is still running or after it fails, and in that
                // case the tap goes home at once.
                if (interstitialAd.isLoaded()) {
                    // The listener is attached at tap time, so the move to MainActivity waits
                    // until the user closes the ad.
                    interstitialAd.setAdListener(new AdListener(){
                        @Override
                        public void onAdClosed(){
                            // A fresh load replaces the field before leaving, so an instance that
                            // has already been shown is not kept.
                            loadInterstitialAd();
                            Intent intent = new Intent(GameOverActivity.this, MainActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        }
                    });
                    interstitialAd.show();

                } else {
                    //restart home activity
                    Intent intent = new Intent(GameOverActivity.this, MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Creates a new InterstitialAd each time with the ad unit id from resources and a plain
     * request. Callers see the new instance as soon as this returns, before its load finishes.
     */
    public void loadInterstitialAd(){
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_ads));
        AdRequest request = new AdRequest.Builder().build();
        interstitialAd.loadAd(request);
    }


}
