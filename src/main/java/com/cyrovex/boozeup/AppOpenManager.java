/*
 * Keeps at most one preloaded app open ad and shows it each time the whole process comes back to
 * the foreground. The constructor registers for both per-activity callbacks and process lifecycle
 * events. The activity callbacks keep currentActivity pointing at the latest started or resumed
 * activity, and onStart uses that activity as the host when it shows the ad. If no ad is held, or
 * isShowingAd is set, onStart requests a new load instead of showing anything.
 */
package com.cyrovex.boozeup;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.appopen.AppOpenAd;

import app.listeners.AppOpenHolder;

/** Loads app open ads and shows a loaded one when the app moves to the foreground. */
public class AppOpenManager implements Application.ActivityLifecycleCallbacks, LifecycleObserver {

    public AppOpenAd loadedAd = null;
    public AppOpenAd.AppOpenAdLoadCallback loadCallback;
    public final Application application;
    public static boolean isShowingAd = false;
    public Activity currentActivity;

    public AppOpenManager(Application application) {
        this.application = application;
        this.application.registerActivityLifecycleCallbacks(this);
        // ProcessLifecycleOwner sends ON_START when the first activity of the process starts, not
        // on every switch between activities, so the ad appears only on a return to the app.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    public void loadAd() {

        // A held ad blocks a new request, so at most one loaded ad is kept in loadedAd.
        if (loadedAd!=null){
            return;
        }else{
            loadCallback =
                    new AppOpenAd.AppOpenAdLoadCallback() {
                        @Override
                        public void onAppOpenAdLoaded(AppOpenAd ad) {
                            // Only success is handled here, so after a failed load loadedAd stays
                            // null and the next onStart asks again.
                            loadedAd = ad;
                        }
                    };
            AdRequest request = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build();
            // The ad unit id comes from string resources, so it can be changed without touching
            // this code.
            String adUnitId = application.getString(R.string.app_open);
            AppOpenAd.load(application, adUnitId, request, AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, loadCallback);
        }
    }

    /** LifecycleObserver method that shows the app open ad when the app moves to foreground. */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        // Both checks must pass: no ad currently on screen and an ad already loaded.
        if (!isShowingAd&&loadedAd!=null){
            loadedAd.show(currentActivity, new AppOpenHolder(AppOpenManager.this));
            // Returning here skips loadAd, so no new request starts while an ad is being shown.
            return;
        }

        loadAd();
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {}

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        // Both onActivityStarted and onActivityResumed set this, so the host is the activity that
        // most recently came forward.
        currentActivity = activity;
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {this.currentActivity = activity;}
    @Override
    public void onActivityPaused(@NonNull Activity activity) {}

    @Override
    public void onActivityStopped(@NonNull Activity activity) {}

    @Override
    public void onActivitySaveInstanceState(
            @NonNull Activity activity, @NonNull Bundle outState) {}

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) { this.currentActivity = null;}
}
