/*
 * Checks with Robolectric that the app-open ad flow loads an ad when the app first comes to the
 * foreground and shows it when the app returns. The test starts the process lifecycle provider and
 * finds the AppOpenManager among the application's activity callbacks. It then takes one
 * GameOverActivity through create, pause and stop, and builds a second one.
 */
package com.cyrovex.boozeup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Application;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AppOpenManagerTest {

    @Test
    public void theFirstForegroundLoadsAnAppOpenAdAndTheNextShowsIt() {
        Application app = RuntimeEnvironment.getApplication();
        // Starts the process lifecycle provider by hand, so process-wide foreground and background
        // events are dispatched during the test.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class, app.getPackageName() + ".lifecycle-process");
        AppOpenManager manager = null;
        // Reads the application's private callback list by reflection and keeps the last
        // AppOpenManager in it; manager stays null if none is registered, and the asserts below
        // then throw.
        for (Object callbacks : ReflectionHelpers.<List<?>>getField(app, "mActivityLifecycleCallbacks")) {
            if (callbacks instanceof AppOpenManager) {
                manager = (AppOpenManager) callbacks;
            }
        }

        ActivityController<GameOverActivity> first = Robolectric.buildActivity(GameOverActivity.class).setup();
        assertEquals(app.getString(R.string.app_open), manager.loadedAd.adUnitId);
        assertNull(manager.loadedAd.shownIn);

        first.pause().stop();
        // Idles the main looper for a second so the process lifecycle's delayed stop event is
        // delivered before the second activity starts.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        GameOverActivity second = Robolectric.buildActivity(GameOverActivity.class).setup().get();
        assertSame(second, manager.loadedAd.shownIn);
    }
}
