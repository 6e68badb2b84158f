/*
 * Shows a subscription offer screen and starts a purchase for the single ID in skuIds, with all
 * texts read from resources for the language LocaleHelper picks, falling back to "en". onCreate
 * wires the views, builds billingClient around purchaseListener and starts its setup. When setup
 * reports a result of 0, it requests details for skuIds and queries existing "subs" purchases.
 * Each purchase in state PURCHASED, whether it comes from a new purchase or the existing-purchase
 * query, is either sent for acknowledgement (acknowledgeListener then sets purchased) or sets
 * purchased at once. navigateIfPurchased then returns to MainActivity. The submit button stays
 * inert until the details callback sets skuDetailsLoaded.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.locale.LocaleHelper;
import app.util.StringUtils;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import d.a.a.a.a_2;
import d.a.a.a.b_2;
import d.a.a.a.c_2;
import d.a.a.a.d_2;
import d.a.a.a.e_2;
import d.a.a.a.f;
import d.a.a.a.g;
import d.a.a.a.h;
import d.a.a.a.i;
import d.a.a.a.j;
import d.a.a.a.k;

import java.util.ArrayList;
import java.util.List;

public class StartInAppActivity extends AppCompatActivity {
    public TextView privacyPolicyText;
    public TextView termsText;
    public TextView keyText;
    public TextView calendarText;
    public TextView pauseText;
    public TextView submitText;
    public TextView priceText;
    public RelativeLayout submitButton;
    public ImageView closeButton;
    public Animation blinkAnimation;

    /**
     * Only index 0 is read: the submit button and the price lookup both match SkuDetails against
     * skuIds.get(0).
     */
    public List<String> skuIds;
    public c_2 billingClient;
    /**
     * Starts empty so a loop over it finds nothing before the details callback replaces it with
     * the list it receives.
     */
    public List<SkuDetails> skuDetailsList;
    /**
     * Set only from the purchase, acknowledgement and existing-purchase callbacks;
     * navigateIfPurchased reads it to choose between leaving the screen and resetting the button
     * text.
     */
    public boolean purchased = false;
    /**
     * Guards the submit button; it becomes true only in the details callback's non-null branch.
     */
    public boolean skuDetailsLoaded = false;
    /**
     * Strings are read from these rather than from the activity so they follow the language
     * LocaleHelper returns instead of the device default.
     */
    public Context localizedContext;
    public Resources localizedResources;



    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_in_app);


        localizedContext = LocaleHelper.Companion.setLocale(this, LocaleHelper.Companion.getLanguage(this, "en"));
        localizedResources = localizedContext.getResources();

        skuIds = new ArrayList<>();
        skuIds.add("com.cyrovex.booseup.drinkinggame.weekly");

        skuDetailsList = new ArrayList<>();


        closeButton = findViewById(R.id.close);
        submitButton = findViewById(R.id.submit);

        // The blink animation starts right away and is never stopped in this class, so the submit
        // button keeps blinking while the screen is shown.
        blinkAnimation = AnimationUtils.loadAnimation(this.getApplicationContext(), R.anim.blink);
        submitButton.startAnimation(blinkAnimation);


        // Initialize texts
        privacyPolicyText = findViewById(R.id.pp);
        termsText = findViewById(R.id.tu);
        keyText = findViewById(R.id.textkey);
        priceText = findViewById(R.id.price);
        calendarText = findViewById(R.id.textcalender);
        pauseText = findViewById(R.id.textpause);
        submitText = findViewById(R.id.submit_text);

        // Set listeners for buttons
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(StartInAppActivity.this, MainActivity.class);
                // With FLAG_ACTIVITY_CLEAR_TOP, an existing MainActivity in the task is reused and
                // everything above it is cleared; finish() also drops this screen so Back does not
                // return to it.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks before the details arrive are ignored, because there is no SkuDetails yet
                // to build the flow parameters from.
                if(skuDetailsLoaded == false)
                    return;

                String primeSubscription = skuIds.get(0);


                // If no entry's b() equals the requested ID, the loop ends without launching
                // anything and the click has no effect.
                for (final SkuDetails skuDetails : skuDetailsList) {
                    if (skuDetails.b().equals(primeSubscription)) {
                        f.a_2 b = new f.a_2();
                        ArrayList<SkuDetails> s = new ArrayList<SkuDetails>();
                        s.add(skuDetails);
                        b.a = s;
                        f flowParams = b.a();

                        // The flow's outcome is not returned here; it is delivered to
                        // purchaseListener, which was passed to the client's constructor.
                        billingClient.b(StartInAppActivity.this, flowParams);
                        return;
                    }
                }
            }
        });

        privacyPolicyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://studio.example/privacy-policy.html"));
                startActivity(intent);
            }
        });
        termsText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://studio.example/terms-of-use.html"));
                startActivity(intent);
            }
        });

        keyText.setText(localizedResources.getString(R.string.purchase_access_all_modes));
        calendarText.setText(localizedResources.getString(R.string.purchase_new_content_weekly));
        pauseText.setText(localizedResources.getString(R.string.purchase_cancelable_anytime));
        submitText.setText(localizedResources.getString(R.string.purchase_start));
        privacyPolicyText.setText(localizedResources.getString(R.string.purchase_privacy_policy));
        termsText.setText(localizedResources.getString(R.string.purchase_terms_of_use));


        //**** INITILIZE BILLING CLIENT

        if (purchaseListener == null) {
            throw new IllegalArgumentException("Please provide a valid listener for" +
                    " purchases updates.");
        }
        // purchaseListener is a field initialised before onCreate runs, so it is already set when
        // the client is built with it.
        billingClient = new d_2(null, true, this, purchaseListener);

        // Start the setup of the billing client asynchronously
        billingClient.e(new e_2() {
            @Override
            public void a(g billingResult) {
                if (billingResult.a == 0) {
                    getSkuDetails();
                    getExistingPurchases();
                }

            }
            @Override
            public void b() {

            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * GONE removes the view from layout entirely, while VISIBLE restores it.
     */
    public void setMainScreenHidden(boolean hidden){
        View mainScreen = findViewById(R.id.main_screen);
        mainScreen.setVisibility(hidden ? View.GONE : View.VISIBLE);
    }
    /**
     * INITILIZING PURCHASE LISTENER
     */
    public i purchaseListener =
            new i() {
                @Override
                public void a(g billingResult, List<Purchase> purchases) {
                    // A null list or a non-zero result is ignored, and purchases in any state
                    // other than PURCHASED are skipped.
                    if (billingResult.a == 0
                            && purchases != null) {
                        for (Purchase purchase : purchases) {
                            if(purchase.a() == Purchase.PurchaseState.PURCHASED) { //// NEW PURCHASE MADE
                                    // When c() is false, the token is sent to billingClient.a and
                                    // purchased is set later by acknowledgeListener; otherwise the
                                    // purchase is handled and navigation happens immediately.
                                    if (!purchase.c()) {
                                        String purchaseToken = purchase.b();
                                        if (purchaseToken == null) {
                                            throw new IllegalArgumentException("Purchase token must be set");
                                        }
                                        a_2 acknowledgePurchaseParams = new a_2();
                                        acknowledgePurchaseParams.a = purchaseToken;
                                       billingClient.a(acknowledgePurchaseParams, acknowledgeListener);
                                    } else {
                                        purchased = true;
                                        handlePurchase(purchase);
                                        navigateIfPurchased();
                                        setMainScreenHidden(false);
                                    }

                            }
                        }
                    }
                }
            };

    private void handlePurchase(Purchase purchase) {
        purchase.d();
    }


    /**
     * Only a result of 0 sets purchased and navigates; any other result leaves the offer screen
     * showing with no retry.
     */
    public b_2 acknowledgeListener = new b_2() {
        @Override
        public void a(g billingResult) {
            if (billingResult.a == 0) {
                purchased = true;
                navigateIfPurchased();
                setMainScreenHidden(false);
            }
        }
    };

    /**
     * GET LIST OF SKUS THAT HAVE BEEN PURCHASED IN THE PAST
     */
    private void getExistingPurchases() {
        // Queries "subs" purchases and applies the same acknowledge-or-navigate branching as
        // purchaseListener, so a subscriber reopening this screen is sent on to MainActivity.
        billingClient.c("subs", new h() {
            @Override
            public void a(g billingResult, List<Purchase> purchases) {
                for (Purchase purchase : purchases) {
                    if (purchase.a() == Purchase.PurchaseState.PURCHASED) {

                        if (!purchase.c()) {
                            String purchaseToken = purchase.b();
                            if (purchaseToken == null) {
                                throw new IllegalArgumentException("Purchase token must be set");
                            }
                            a_2 acknowledgePurchaseParams = new a_2();
                            acknowledgePurchaseParams.a = purchaseToken;
                            billingClient.a(acknowledgePurchaseParams, acknowledgeListener);
                        } else {
                            purchased = true;
                            handlePurchase(purchase);
                            navigateIfPurchased();
                            setMainScreenHidden(false);
                        }

                    }
                }
            }
        });
    }

    /**
     * Called after purchased is set, so in this class the else branch only runs if it is called
     * elsewhere; that branch restores the start label.
     */
    public void navigateIfPurchased() {
        if (purchased) {
            Intent intent = new Intent(StartInAppActivity.this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
        else {
            submitText.setText(localizedResources.getString(R.string.purchase_start));
        }
    }



    private void getSkuDetails(){
        // The request gets its own copy of skuIds instead of sharing the field's list.
        ArrayList<String> skuList = new ArrayList<>(skuIds);
        c_2 billingClient = this.billingClient;
        j params = new j();
        // "subs" must match the product type used in getExistingPurchases for the same
        // subscription to be found.
        params.a = "subs";
        params.b = skuList;

        // Getting all the details from the play store
        billingClient.d(params, new k() {
            @SuppressLint("StringFormatInvalid")
            @Override
            public
            void a(g billingResult, List<SkuDetails> skuDetailsListFromPlayStore) {
                // A null list is treated as having no offer to show, so the user is sent straight
                // to MainActivity.
                if (skuDetailsListFromPlayStore == null) {
                    Intent intent = new Intent(StartInAppActivity.this, MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                } else {
                    // The flag is set even when no entry matches skuIds.get(0); in that case the
                    // price text stays unchanged and submit clicks find nothing to launch.
                    skuDetailsLoaded = true;
                    skuDetailsList = skuDetailsListFromPlayStore;
                    for (SkuDetails skuDetails : skuDetailsList) {
                        if (skuDetails.b().equals(skuIds.get(0))) {

                            String price = skuDetails.a().toString();
                            // The locale is resolved again here, in the same way as in onCreate,
                            // instead of reusing the localizedResources field.
                            Context localizedContext = LocaleHelper.Companion.setLocale(StartInAppActivity.this, LocaleHelper.Companion.getLanguage(StartInAppActivity.this, "en"));
                            Resources localizedResources = localizedContext.getResources();
                            // The purchase_free_n_days format string receives two arguments, "3"
                            // and the price string from a(), in that order.
                            priceText.setText(String.format(localizedResources.getString(R.string.purchase_free_n_days), String.valueOf(3), StringUtils.concatTwo("", price)));
                        }
                    }
                }

        }
        });
    }
}
