/*
 * Drives GameModeActivity, InAppActivity and StartInAppActivity under Robolectric against
 * FakePlayStore, which the @Before method empties and prices for the three subscription products.
 * Each test builds an activity with setupActivity and taps its views. It then reads the next
 * started intent to learn which screen opened, and reads FakePlayStore's purchases to learn
 * whether anything was bought. Purchases come only from addPurchase before setup or from
 * buyInNextFlow before a submit tap. Otherwise every billing flow ends cancelled and the store
 * stays unpaid.
 */
package com.cyrovex.boozeup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.android.billingclient.api.FakePlayStore;
import com.android.billingclient.api.Purchase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Game mode's paid packs, and the two subscription screens, over the unpaid billing stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionTest {

    /**
     * Product ids the screens query; tests compare them with Purchase.d(), which returns the
     * product bought.
     */
    static final String WEEKLY = "com.cyrovex.booseup.drinkinggame.weekly";
    static final String MONTHLY = "com.cyrovex.booseup.drinkinggame.monthly";
    static final String YEARLY = "com.cyrovex.booseup.drinkinggame.yearly";

    /**
     * FakePlayStore keeps prices, purchases and its flags in static fields, so without this reset
     * a purchase, buyInNextFlow or serveNoDetails from an earlier test would carry into the next
     * one.
     */
    @Before
    public void unpaidStore() {
        FakePlayStore.reset();
        // The weekly price is the one the free-trial text is expected to carry, e.g.
        // purchase_free_n_days with "3" and "$1.99".
        FakePlayStore.setPrice(WEEKLY, "$1.99");
        FakePlayStore.setPrice(MONTHLY, "$4.99");
        FakePlayStore.setPrice(YEARLY, "$29.99");
    }

    /**
     * getNextStartedActivity removes the intent it returns, so each call consumes one start and a
     * later call sees the following one, or null.
     */
    static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Null when nothing was started, so callers can assert that a tap opened no screen.
     */
    static String opened(Activity activity) {
        Intent next = next(activity);
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void gameModeShowsPacksAndPlayersAndLocksThePaidOnes() {
        Store.addPlayers("Ann", "Bob");
        GameModeActivity modes = Robolectric.setupActivity(GameModeActivity.class);

        assertEquals("2 players", modes.playersCountView.getText().toString());
        assertEquals(modes.getString(R.string.packs_war_title), modes.warPackTitle.getText().toString());
        assertEquals(modes.getString(R.string.packs_default_description), modes.defaultPackDetail.getText().toString());
        // The default pack needs no purchase: it opens GamePlayActivity with the "pack" extra
        // "default".
        modes.defaultPackLayout.performClick();
        Intent game = next(modes);
        assertEquals(GamePlayActivity.class.getName(), game.getComponent().getClassName());
        assertEquals("default", game.getStringExtra("pack"));

        // With no purchase, each of the four paid packs opens InAppActivity instead; opened()
        // consumes each intent, so each pass checks only its own tap.
        for (View pack : new View[]{modes.sillyPackLayout, modes.barPackLayout, modes.hotPackLayout, modes.warPackLayout}) {
            pack.performClick();
            assertEquals(InAppActivity.class.getName(), opened(modes));
        }
        assertEquals(View.VISIBLE, modes.warPackLock.getVisibility());
    }

    @Test
    public void aPurchaseUnlocksThePaidPacks() {
        // Added before setupActivity so the purchase query at startup finds it; addPurchase leaves
        // it unacknowledged, so the assertion below shows the activity acknowledged it.
        Purchase purchase = FakePlayStore.addPurchase(MONTHLY);
        GameModeActivity modes = Robolectric.setupActivity(GameModeActivity.class);

        assertTrue(purchase.isAcknowledged());
        assertEquals(View.GONE, modes.sillyPackLock.getVisibility());
        modes.hotPackLayout.performClick();
        Intent game = next(modes);
        assertEquals(GamePlayActivity.class.getName(), game.getComponent().getClassName());
        assertEquals("hot", game.getStringExtra("pack"));
        // Even when unlocked, the War pack opens WarActivity rather than GamePlayActivity.
        modes.warPackLayout.performClick();
        assertEquals(WarActivity.class.getName(), opened(modes));
    }

    @Test
    public void inAppShowsThreePlansAndLaunchesTheCheckedOneStayingUnpaid() {
        InAppActivity offer = Robolectric.setupActivity(InAppActivity.class);
        // Weekly is the plan checked at start: the price text shows the three free days with the
        // weekly price.
        assertEquals(offer.getString(R.string.purchase_free_n_days, "3", "$1.99"), offer.priceText.getText().toString());
        assertEquals(offer.getString(R.string.purchase_yearly), offer.yearlyButton.getText().toString());

        // Checking a plan rewrites priceText with that plan's price, e.g. "$4.99" for monthly.
        offer.monthlyButton.setChecked(true);
        assertEquals(offer.getString(R.string.purchase_price_monthly, "$4.99"), offer.priceText.getText().toString());
        offer.yearlyButton.setChecked(true);
        assertEquals(offer.getString(R.string.purchase_price_yearly, "$29.99"), offer.priceText.getText().toString());

        // With no buyInNextFlow, FakePlayStore.flow returns null, so nothing is bought, no screen
        // opens and the activity stays open.
        offer.submitLayout.performClick();
        assertTrue(FakePlayStore.purchases().isEmpty());
        assertFalse(offer.purchased);
        assertNull(next(offer));
        assertFalse(offer.isFinishing());

        offer.privacyPolicyText.performClick();
        assertEquals(Intent.ACTION_VIEW, next(offer).getAction());
        offer.closeButton.performClick();
        assertTrue(offer.isFinishing());
    }

    @Test
    public void aPurchaseInTheFlowOpensGameMode() {
        InAppActivity offer = Robolectric.setupActivity(InAppActivity.class);
        offer.yearlyButton.setChecked(true);
        // Must come before the tap, because the flow reads and clears this flag; yearly is checked
        // so the purchase is YEARLY.
        FakePlayStore.buyInNextFlow();
        offer.submitLayout.performClick();

        List<Purchase> bought = FakePlayStore.purchases();
        assertEquals(YEARLY, bought.get(0).d());
        assertTrue(bought.get(0).isAcknowledged());
        assertEquals(GameModeActivity.class.getName(), opened(offer));
        assertTrue(offer.isFinishing());
    }

    @Test
    public void theFirstLaunchOfferShowsTheWeeklyPlanAndCloseGoesHome() {
        // The first-launch screen shows only the weekly plan's trial text and the key line.
        StartInAppActivity offer = Robolectric.setupActivity(StartInAppActivity.class);
        assertEquals(offer.getString(R.string.purchase_free_n_days, "3", "$1.99"), offer.priceText.getText().toString());
        assertEquals(offer.getString(R.string.purchase_access_all_modes), offer.keyText.getText().toString());

        offer.submitButton.performClick();
        assertFalse(offer.purchased);
        assertNull(next(offer));

        offer.termsText.performClick();
        assertEquals(Intent.ACTION_VIEW, next(offer).getAction());
        // Unlike InAppActivity, closing here also opens MainActivity.
        offer.closeButton.performClick();
        assertEquals(MainActivity.class.getName(), opened(offer));
        assertTrue(offer.isFinishing());
    }

    @Test
    public void theFirstLaunchOfferGoesHomeWithoutStoreDetailsOrOnAPurchase() {
        // FakePlayStore.details then returns null; setup alone already sends the activity to
        // MainActivity.
        FakePlayStore.serveNoDetails();
        StartInAppActivity offer = Robolectric.setupActivity(StartInAppActivity.class);
        assertEquals(MainActivity.class.getName(), opened(offer));

        // The reset restores the details, so this second activity reaches the flow, buys WEEKLY
        // and goes home.
        FakePlayStore.reset();
        FakePlayStore.buyInNextFlow();
        offer = Robolectric.setupActivity(StartInAppActivity.class);
        offer.submitButton.performClick();
        assertEquals(WEEKLY, FakePlayStore.purchases().get(0).d());
        assertTrue(offer.purchased);
        assertEquals(MainActivity.class.getName(), opened(offer));
    }
}
