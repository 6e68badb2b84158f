/*
 * Shows a subscription paywall with three plans, loads each plan's details from the billing
 * client, and moves on to GameModeActivity once a subscription is found or confirmed. onCreate
 * wires the views, then connects the billing client; on a zero result code it queries subscription
 * details into the shared skuDetails list (setting skusLoaded) and separately scans subscriptions
 * already held. The submit button calls launchPurchaseFlow, which looks the checked plan up in
 * that list, so nothing can be bought before the details query returns. New purchases reach
 * purchaseListener, unacknowledged ones are acknowledged with acknowledgeListener as the callback,
 * and each success path sets purchased before calling openGameModeIfPurchased.
 */
package com.cyrovex.boozeup;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.locale.LocaleHelper;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import d.a.a.a.a_2;
import d.a.a.a.b_2;
import d.a.a.a.c_2;
import d.a.a.a.d_2;
import d.a.a.a.f;
import d.a.a.a.g;
import d.a.a.a.h;
import d.a.a.a.i;
import d.a.a.a.k;

import app.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Manages the activity for in-game purchases.
 */
public class InAppActivity extends AppCompatActivity {

    /**
     * Context returned by LocaleHelper for the language it reports; resources below is taken from
     * it, so every label set in code follows that language rather than the activity's own
     * configuration.
     */
    public Context context;
    public Resources resources;

    /**
     * The three subscription ids, ordered weekly, monthly, yearly; onCreate copies them into the
     * details query.
     */
    public List<String> skuIds;

    /**
     * Built in onCreate and shared by the query callbacks, launchPurchaseFlow and both listeners;
     * it is null until onCreate reaches the billing setup.
     */
    public c_2 billingClient;

    public ImageView closeButton;
    public RelativeLayout submitLayout;
    public RadioGroup packGroup;
    public RadioButton weeklyButton, monthlyButton, yearlyButton;
    public TextView privacyPolicyText, termsOfUseText, keyText, priceText, calendarText, pauseText, submitText;

    /**
     * Starts empty and is replaced by the list the details query returns; launchPurchaseFlow and
     * the plan listeners search it by id, so while it is empty they change nothing.
     */
    public List<SkuDetails> skuDetails;

    /**
     * Set to true by purchaseListener, acknowledgeListener or the held-subscription scan;
     * openGameModeIfPurchased only leaves the screen when it is true.
     */
    public boolean purchased = false;
    /**
     * Gate for the submit button, set only when the details query hands back a non-null list.
     */
    public boolean skusLoaded = false;

    public Animation blinkAnimation;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_in_app);
        context = LocaleHelper.Companion.setLocale(this, LocaleHelper.Companion.getLanguage(this, "en"));
        resources = context.getResources();

        skuIds = new ArrayList<>();

        skuIds.add("com.cyrovex.booseup.drinkinggame.weekly");
        skuIds.add("com.cyrovex.booseup.drinkinggame.monthly");
        skuIds.add("com.cyrovex.booseup.drinkinggame.yearly");

        skuDetails = new ArrayList<>();

        closeButton = findViewById(R.id.close);
        submitLayout = findViewById(R.id.submit);
        blinkAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.blink);
        submitLayout.startAnimation(blinkAnimation);
        packGroup = findViewById(R.id.pack);
        weeklyButton = findViewById(R.id.weekly);
        monthlyButton = findViewById(R.id.monthly);
        yearlyButton = findViewById(R.id.yearly);

        // Weekly is checked before the change listeners are attached further down, so this does
        // not fire the weekly listener; the weekly price is instead written by the details query
        // callback.
        weeklyButton.setChecked(true);
        RadioButton selectedButton = findViewById(packGroup.getCheckedRadioButtonId());

        weeklyButton.setText(resources.getText(R.string.weekly));
        monthlyButton.setText(resources.getText(R.string.purchase_monthly));
        yearlyButton.setText(resources.getText(R.string.purchase_yearly));

        privacyPolicyText = findViewById(R.id.pp);
        termsOfUseText = findViewById(R.id.tu);
        keyText = findViewById(R.id.textkey);
        priceText = findViewById(R.id.price);
        calendarText = findViewById(R.id.textcalender);
        pauseText = findViewById(R.id.textpause);
        submitText = findViewById(R.id.submit_text);

        closeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });

        submitLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View view) {
                // Taps that arrive before plan details have loaded are dropped instead of starting
                // a purchase with an empty list.
                if (!skusLoaded)
                    return;

                // A plan is always checked here because weekly is checked in onCreate and a radio
                // group gives the user no way to clear it.
                int selectedId = packGroup.getCheckedRadioButtonId();
                RadioButton radioButton = findViewById(selectedId);
                switch (radioButton.getId()) {
                    case R.id.weekly:
                        // Proceed with purchasing the weekly plan.
                        InAppActivity.launchPurchaseFlow(InAppActivity.this, "com.cyrovex.booseup.drinkinggame.weekly");
                        break;
                    case R.id.monthly:
                        // Proceed with purchasing the monthly plan.
                        InAppActivity.launchPurchaseFlow(InAppActivity.this, "com.cyrovex.booseup.drinkinggame.monthly");
                        break;
                    case R.id.yearly:
                        // Proceed with purchasing the annually plan.
                        InAppActivity.launchPurchaseFlow(InAppActivity.this, "com.cyrovex.booseup.drinkinggame.yearly");
                        break;
                    default:
                        break;
                }
            }

        });


        // Both legal links open in whatever app handles ACTION_VIEW for the URL, outside this
        // activity.
        privacyPolicyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InAppActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri
                        .parse("https://studio-blog.example/2018/12/privacy-policy.html")));
            }
        });

        termsOfUseText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InAppActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri
                        .parse("https://studio-blog.example/2020/10/terms-of-use.html")));
            }
        });

        keyText.setText(resources.getString(R.string.purchase_access_all_modes));
        calendarText.setText(resources.getString(R.string.purchase_new_content_weekly));
        pauseText.setText(resources.getString(R.string.purchase_cancelable_anytime));
        submitText.setText(resources.getString(R.string.subscribe));
        privacyPolicyText.setText(resources.getString(R.string.purchase_privacy_policy));
        termsOfUseText.setText(resources.getString(R.string.purchase_terms_of_use));

        weeklyButton.setText(resources.getText(R.string.weekly));
        monthlyButton.setText(resources.getText(R.string.purchase_monthly));
        yearlyButton.setText(resources.getText(R.string.purchase_yearly));


        // Init purchases
        if (purchaseListener == null) {
            // Thrown before the billing client is built, since the client is handed
            // purchaseListener at construction.
            throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
        }
        billingClient = new d_2(null, true, this, purchaseListener);
        // The callback's a method gets the setup result; both queries are issued only when its
        // code a is 0, and any other code leaves skusLoaded false so submit stays inert.
        billingClient.e(new d.a.a.a.e_2() {
            @Override
            public void a(g billingResult) {
                if (billingResult.a == 0) {
                    // The BillingClient is ready. You can query purchases here.
                    ArrayList<String> skuList = new ArrayList<>(InAppActivity.this.skuIds);

                    // Query the subscription details
                    d.a.a.a.j params = new d.a.a.a.j();
                    // Queries the "subs" type with a fresh copy of skuIds, so the request list is
                    // independent of the field.
                    params.a = "subs";
                    params.b = skuList;

                    InAppActivity.this.billingClient.d(params, new k() {
                        @Override
                        @SuppressLint("StringFormatInvalid")
                        public void a(final g billingResult, final List<SkuDetails> skuDetailsList) {

                            // Only a null list is rejected; the result code is not consulted, so
                            // even an empty list sets skusLoaded and replaces the field.
                            if(skuDetailsList != null) {
                                skusLoaded = true;
                                skuDetails = skuDetailsList;

                                // Only the weekly entry updates the price here because weekly is
                                // the plan checked at start. With price text P, the label is
                                // purchase_free_n_days formatted with "3" as the first argument
                                // and P, joined after an empty prefix, as the second.
                                for (SkuDetails skuDetails : skuDetailsList) {
                                    if(skuDetails.b().equals("com.cyrovex.booseup.drinkinggame.weekly")) {
                                        String prices = skuDetails.a().toString();
                                        // Resources are fetched again through LocaleHelper so the
                                        // price label uses the same language as the rest of the
                                        // screen.
                                        Resources localizedResources = LocaleHelper.Companion.setLocale(InAppActivity.this, LocaleHelper.Companion.getLanguage(InAppActivity.this, "en")).getResources();
                                        priceText.setText(String.format(localizedResources.getString(R.string.purchase_free_n_days), "3", StringUtils.concatTwo("", prices)));
                                    }
                                }
                            }
                        }
                    });

                    // Scans subscriptions already held, independently of the details query above,
                    // with the same branching as purchaseListener.
                    InAppActivity.this.billingClient.c("subs", new h() {
                        @Override
                        public void a(final g billingResult, final List<Purchase> purchases) {
                            for (final Purchase purchase : purchases) {
                                // Only purchases whose a() is 1 are handled; those whose c() is
                                // false are acknowledged by token, the rest count as owned
                                // straight away.
                                if (purchase.a() == 1) {
                                    if (!purchase.c())
                                    {
                                        String purchaseToken = purchase.b();

                                        if (purchaseToken == null) {
                                            // A missing token aborts with an exception instead of
                                            // sending an acknowledgement without one.
                                            throw new IllegalArgumentException("Purchase token must be set");
                                        }
                                        a_2 acknowledgeParams = new a_2();
                                        acknowledgeParams.a = purchaseToken;
                                        billingClient.a(acknowledgeParams, acknowledgeListener);
                                    }
                                    else {
                                        // purchased must be set before openGameModeIfPurchased,
                                        // which otherwise just resets the submit label and stays
                                        // on this screen.
                                        purchased = true;
                                        purchase.d();
                                        openGameModeIfPurchased();
                                        setMainScreenVisible(false);
                                    }
                                }
                            }
                        }
                    });
                }
            }

            @Override
            public void b() {
                // Nothing to do when the connection is lost.
            }
        });

        // Each plan listener rewrites priceText only when its button becomes checked, searching
        // skuDetails for its own id; the button being unchecked fires the same callback with
        // false, which is ignored.
        weeklyButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    if(skuDetails != null) {
                        for (SkuDetails skuDetails : skuDetails) {
                            if(skuDetails.b().equals("com.cyrovex.booseup.drinkinggame.weekly")) {
                                String prices = skuDetails.a().toString();
                                Resources localizedResources = LocaleHelper.Companion.setLocale(InAppActivity.this, LocaleHelper.Companion.getLanguage(InAppActivity.this, "en")).getResources();
                                priceText.setText(String.format(localizedResources.getString(R.string.purchase_free_n_days), "3", StringUtils.concatTwo("", prices)));
                            }
                        }
                    }
                }
            }
        });

        monthlyButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    if(skuDetails != null) {
                        for (SkuDetails skuDetails : skuDetails) {
                            if(skuDetails.b().equals("com.cyrovex.booseup.drinkinggame.monthly")) {
                                String prices = skuDetails.a().toString();

                                Resources localizedResources = LocaleHelper.Companion.setLocale(InAppActivity.this, LocaleHelper.Companion.getLanguage(InAppActivity.this, "en")).getResources();
                                // Monthly and yearly use their own format strings with just the
                                // price as the single argument, with no free-day count.
                                priceText.setText(String.format(localizedResources.getString(R.string.purchase_price_monthly), StringUtils.concatTwo("", prices)));
                            }
                        }
                    }
                }
            }
        });

        yearlyButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    if(skuDetails != null) {
                        for (SkuDetails skuDetails : skuDetails) {
                            if(skuDetails.b().equals("com.cyrovex.booseup.drinkinggame.yearly")) {
                                String prices = skuDetails.a().toString();
                                Resources localizedResources = LocaleHelper.Companion.setLocale(InAppActivity.this, LocaleHelper.Companion.getLanguage(InAppActivity.this, "en")).getResources();
                                priceText.setText(String.format(localizedResources.getString(R.string.purchase_price_yearly), StringUtils.concatTwo("", prices)));
                            }
                        }
                    }
                }
            }
        });

    }

    /**
     * Searches the activity's loaded details for the first entry whose b() equals skuId, wraps it
     * in a one-element list, builds flow parameters from it and passes them with the activity to
     * the billing client. When no entry matches, for example while the list is still empty,
     * nothing is launched.
     */
    public static void launchPurchaseFlow(InAppActivity activity, String skuId) {
        for (SkuDetails skuDetails : activity.skuDetails) {
            if(skuDetails.b().equals(skuId)) {
                f.a_2 flowParamsBuilder = new f.a_2();
                ArrayList<SkuDetails> selectedSkus = new ArrayList<>();
                selectedSkus.add(skuDetails);
                flowParamsBuilder.a = selectedSkus;
                f flowParams = flowParamsBuilder.a();
                activity.billingClient.b(activity, flowParams);
                break;

            }
        }
    }

    /**
     * Receives purchase updates from the billing client; a nonzero result code or a null list is
     * ignored, which leaves the user on the paywall.
     */
    public i purchaseListener = new i() {
        @Override
        public void a(final g billingResult, final List<Purchase> purchases) {
            if (billingResult.a != 0 || purchases == null)
                return;

            for (Purchase purchase : purchases) {
                if (purchase.a() == 1) {
                    // An unacknowledged purchase is not treated as owned yet; acknowledgeListener
                    // sets purchased once the acknowledgement returns code 0.
                    if (!purchase.c())
                    {
                        String purchaseToken = purchase.b();

                        if (purchaseToken == null) {
                            throw new IllegalArgumentException("Purchase token must be set");
                        }
                        a_2 acknowledgeParams = new a_2();
                        acknowledgeParams.a = purchaseToken;
                        billingClient.a(acknowledgeParams, acknowledgeListener);
                    }
                    else {
                        purchased = true;
                        purchase.d();
                        openGameModeIfPurchased();
                        setMainScreenVisible(false);
                    }
                }
            }
        }
    };

    /**
     * Completes the acknowledgement path: a zero code marks the plan as purchased and leaves the
     * screen, while any other code does nothing, so the user stays on the paywall.
     */
    public b_2 acknowledgeListener = new b_2() {
        @Override
        public void a(g billingResult) {
            if (billingResult.a == 0) {
                purchased = true;
                openGameModeIfPurchased();
                setMainScreenVisible(false);
            }
        }
    };

    /**
     * Only defers to the superclass; the billing client is not touched here.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    // Passing true hides the main screen, false shows it.
    public void setMainScreenVisible(boolean value) {
        findViewById(R.id.main_screen).setVisibility(value ? View.GONE : View.VISIBLE);
    }

    /**
     * With purchased true, starts GameModeActivity with FLAG_ACTIVITY_CLEAR_TOP, so an existing
     * instance in the task is reused and the activities above it are cleared, then finishes this
     * paywall. Otherwise it restores the subscribe label on the submit button.
     */
    public void openGameModeIfPurchased() {
        if (purchased) {
            Intent i = new Intent(this, GameModeActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
            finish();
        } else {
            submitText.setText(resources.getString(R.string.subscribe));
        }
    }

}
