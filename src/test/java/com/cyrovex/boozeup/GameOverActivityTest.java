/*
 * Tests the game-over screen. On creation it shows the game-over text and a rating dialog. The
 * dialog's positive button opens the store page, and its negative button only closes it. After
 * that, a tap on the layout goes home and replaces the interstitial ad. Each test gets a fresh
 * activity and its dialog through the field initialisers.
 */
package com.cyrovex.boozeup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.ads.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class GameOverActivityTest {

    GameOverActivity over = Robolectric.setupActivity(GameOverActivity.class);
    /**
     * Field initialisers run in order after setupActivity has created and resumed the activity, so
     * the latest dialog is the rate prompt; JUnit builds a new instance per test, so each test has
     * its own prompt.
     */
    AlertDialog rate = (AlertDialog) ShadowDialog.getLatestDialog();

    void press(int button) {
        rate.getButton(button).performClick();
        // Idling the main looper runs work the click posted, such as dismissing the dialog, before
        // the test checks the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void gameOverAsksForARatingSureOpensTheStore() {
        assertEquals(over.getString(R.string.game_over), over.gameOverText.getText().toString());
        assertEquals(over.getString(R.string.title), ((TextView) rate.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());

        press(DialogInterface.BUTTON_POSITIVE);
        Intent store = shadowOf(over).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("http://play.google.com/store/apps/details?id=com.cyrovex.boozeup", store.getDataString());
    }

    @Test
    public void laterClosesTheDialogAndATapGoesHomeThroughTheAd() {
        press(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(rate.isShowing());
        assertNull(shadowOf(over).getNextStartedActivity());

        InterstitialAd shown = over.interstitialAd;
        over.mainLayout.performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(over).getNextStartedActivity().getComponent().getClassName());
        // A different ad object after the tap shows that going home replaced the interstitial.
        assertNotSame(shown, over.interstitialAd);
    }
}
