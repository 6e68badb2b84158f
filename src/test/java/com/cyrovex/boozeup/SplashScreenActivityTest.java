/*
 * Tests app start-up and the splash screen. The first two tests check what MainApplication sets
 * up: the card store, the push handlers and a crash printer that passes crashes on. The others
 * open SplashScreenActivity, press a prompt button and check which activity follows and whether
 * the first-launch flag was cleared.
 */
package com.cyrovex.boozeup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.listeners.GameSession;
import app.listeners.PushOpenedHandler;
import app.listeners.PushReceivedHandler;

import com.onesignal.OneSignal;

import io.realm.Realm;
import io.realm.RealmQuery;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenActivityTest {

    SplashScreenActivity splash;
    AlertDialog prompt;

    /**
     * Creates a new splash activity and takes the prompt it shows, so each call gives a fresh
     * pair.
     */
    void open() {
        splash = Robolectric.setupActivity(SplashScreenActivity.class);
        prompt = (AlertDialog) ShadowDialog.getLatestDialog();
    }

    void press(int button) {
        prompt.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the class name of the next started activity, or null when none was started.
     */
    String next() {
        Intent next = shadowOf(splash).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void theAppStartsWithItsStoreDeckPushAndCrashPrinter() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MainApplication);
        // The deck is in the store as soon as the app starts, before any activity opens.
        assertTrue(new RealmQuery<>(Realm.getDefaultInstance(), GameSession.class).c().size() > 0);
        // The push library keeps the handlers it was started with, and these must be the app's two
        // handler classes.
        assertTrue(OneSignal.started.openedHandler instanceof PushOpenedHandler);
        assertTrue(OneSignal.started.receivedHandler instanceof PushReceivedHandler);
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof MainApplication.ExceptionPrinter);
    }

    @Test
    public void aCrashIsPrintedAndHandedOnToTheHandlerBeforeTheApp() {
        List<Throwable> handedOn = new ArrayList<>();
        // Installed before onCreate runs again, so the printer takes this handler as the one to
        // pass crashes on to.
        Thread.setDefaultUncaughtExceptionHandler((thread, error) -> handedOn.add(error));
        RuntimeEnvironment.getApplication().onCreate();
        RuntimeException crash = new RuntimeException("crash");
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
        // The crash reaches the earlier handler exactly once, so the printer passes it on and does
        // not absorb it.
        assertEquals(Arrays.asList(crash), handedOn);
    }

    @Test
    public void okOnTheFirstLaunchOpensTheOfferOnceThenHome() {
        open();
        assertEquals("Drink responsibly", ((TextView) prompt.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        assertTrue(((TextView) prompt.findViewById(android.R.id.message)).getText().toString().contains("Booze Up!"));

        // On the first launch, OK opens the in-app offer, finishes the splash and sets
        // IS_FIRST_TIME to false, so the second launch goes straight home.
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(StartInAppActivity.class.getName(), next());
        assertTrue(splash.isFinishing());
        assertFalse(splash.getSharedPreferences("THE_GREAT_DRINKING_GAME", Context.MODE_PRIVATE).getBoolean("IS_FIRST_TIME", true));

        open();
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(MainActivity.class.getName(), next());
    }

    @Test
    public void withoutANetworkTheFirstLaunchGoesHome() {
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the offer is skipped and IS_FIRST_TIME stays true, leaving the
        // offer for a later launch.
        shadowOf(network).setActiveNetworkInfo(null);
        open();
        press(DialogInterface.BUTTON_POSITIVE);

        assertEquals(MainActivity.class.getName(), next());
        assertTrue(splash.getSharedPreferences("THE_GREAT_DRINKING_GAME", Context.MODE_PRIVATE).getBoolean("IS_FIRST_TIME", true));
    }

    @Test
    public void closeFinishesTheSplash() {
        open();
        // Close starts nothing and only finishes the splash.
        press(DialogInterface.BUTTON_NEGATIVE);

        assertNull(next());
        assertTrue(splash.isFinishing());
    }
}
