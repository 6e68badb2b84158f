/*
 * Shows five question packs and opens the game for the one the user taps. The default pack always
 * opens GamePlayActivity. The other four open their game only while subscribed is true, and
 * otherwise go to InAppActivity. onCreate binds the views and sets their localized texts, then
 * connects a Play Billing client. Three paths can set subscribed and hide the lock icons through
 * updateLockVisibility: the startup subscription query, purchaseListener for new purchases, and
 * acknowledgeListener once a purchase is acknowledged. The Realm instance opened in onCreate is
 * closed in onDestroy.
 */
package com.cyrovex.boozeup;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import app.locale.LocaleHelper;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;

import app.listeners.GameModeLoader;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

public class GameModeActivity extends AppCompatActivity{
    public LinearLayout defaultPackLayout;
    public LinearLayout sillyPackLayout;
    public LinearLayout barPackLayout;
    public LinearLayout hotPackLayout;
    public LinearLayout warPackLayout;

    public ImageView sillyPackLock;
    public ImageView barPackLock;
    public ImageView hotPackLock;
    public ImageView warPackLock;

    public TextView defaultPackTitle;
    public TextView sillyPackTitle;
    public TextView barPackTitle;
    public TextView hotPackTitle;
    public TextView warPackTitle;

    public TextView defaultPackDetail;
    public TextView sillyPackDetail;
    public TextView barPackDetail;
    public TextView hotPackDetail;
    public TextView warPackDetail;
    public TextView playersCountView;

    /**
     * Filled in onCreate with the monthly subscription product id.
     */
    public ArrayList<String> skuList;

    /**
     * Starts false, and this class only ever sets it to true, once a purchased subscription is
     * found acknowledged or is acknowledged successfully.
     */
    public boolean subscribed = false;
    public List<String> playerNames;

    /**
     * The default Realm instance, opened in onCreate and closed in onDestroy.
     */
    public Realm sdkInstance;

    /**
     * Built in onCreate. Both billing callbacks use it to acknowledge purchases, so it must exist
     * before any purchase arrives.
     */
    public BillingClient billingClient;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_game_mode);

        skuList = new ArrayList<>();
        skuList.add("com.cyrovex.booseup.drinkinggame.monthly");

        new ArrayList<>();

        // Realm.init must run before getDefaultInstance, which fails if Realm has not been
        // initialized.
        Realm.init(this);
        sdkInstance = Realm.getDefaultInstance();
        sdkInstance.g(new GameModeLoader(this));

        defaultPackLayout = findViewById(R.id.rlpack1);
        sillyPackLayout = findViewById(R.id.rlpack2);
        barPackLayout = findViewById(R.id.rlpack3);
        hotPackLayout = findViewById(R.id.rlpack4);
        warPackLayout = findViewById(R.id.rlpack5);

        sillyPackTitle = findViewById(R.id.pack2);
        defaultPackTitle = findViewById(R.id.pack1);
        barPackTitle = findViewById(R.id.pack3);
        hotPackTitle = findViewById(R.id.pack4);
        warPackTitle = findViewById(R.id.pack5);

        defaultPackDetail = findViewById(R.id.packdetail1);
        sillyPackDetail = findViewById(R.id.packdetail2);
        barPackDetail = findViewById(R.id.packdetail3);
        hotPackDetail = findViewById(R.id.packdetail4);
        warPackDetail = findViewById(R.id.packdetail5);

        sillyPackLock = findViewById(R.id.imgpacklock2);
        barPackLock = findViewById(R.id.imgpacklock3);
        hotPackLock = findViewById(R.id.imgpacklock4);
        warPackLock = findViewById(R.id.imgpacklock5);

        playersCountView = findViewById(R.id.playerscount);

        // The texts are read from the context LocaleHelper returns, with "en" passed along, so the
        // screen follows the app's chosen language rather than only the system locale.
        Context context = LocaleHelper.Companion.setLocale(this, LocaleHelper.Companion.getLanguage(this, "en"));
        Resources resources = context.getResources();

        defaultPackTitle.setText(resources.getString(R.string.packs_default_title));
        sillyPackTitle.setText(resources.getString(R.string.packs_silly_title));
        barPackTitle.setText(resources.getString(R.string.packs_bar_title));
        hotPackTitle.setText(resources.getString(R.string.rule_caliente));
        warPackTitle.setText(resources.getString(R.string.packs_war_title));

        defaultPackDetail.setText(resources.getString(R.string.packs_default_description));
        sillyPackDetail.setText(resources.getString(R.string.packs_silly_description));
        barPackDetail.setText(resources.getString(R.string.packs_bar_description));
        hotPackDetail.setText(resources.getString(R.string.packs_hot_description));
        warPackDetail.setText(resources.getString(R.string.packs_war_description));

        // players_count is a format string filled with the number of player names. For example,
        // "%d players" with four names shows "4 players".
        String plural = resources.getString(R.string.players_count);
        playersCountView.setText(String.format(plural, playerNames.size()));
        // The default pack has no subscription check. CLEAR_TOP removes any activities above an
        // existing GamePlayActivity in the task.
        defaultPackLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(GameModeActivity.this, GamePlayActivity.class);
                intent.putExtra("pack", "default");
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
   });

        // subscribed is read at click time, so a pack unlocks as soon as a billing callback sets
        // it, with no restart.
        sillyPackLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (subscribed){
                    Intent intent = new Intent(GameModeActivity.this, GamePlayActivity.class);
                    intent.putExtra("pack", "silly");
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
                else{
                    Intent intent = new Intent(GameModeActivity.this, InAppActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }

            }
        });

        barPackLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (subscribed){
                    Intent intent = new Intent(GameModeActivity.this, GamePlayActivity.class);
                    intent.putExtra("pack", "bar");
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
                else{
                    Intent intent = new Intent(GameModeActivity.this, InAppActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }

            }
        });

        hotPackLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (subscribed){
                    Intent intent = new Intent(GameModeActivity.this, GamePlayActivity.class);
                    intent.putExtra("pack", "hot");
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
                else{
                    Intent intent = new Intent(GameModeActivity.this, InAppActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }

            }
        });


        // The war pack opens WarActivity instead of GamePlayActivity, and still passes a "pack"
        // extra.
        warPackLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (subscribed){
                    Intent intent = new Intent(GameModeActivity.this, WarActivity.class);
                    intent.putExtra("pack", "war");
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
                else{
                    Intent intent = new Intent(GameModeActivity.this, InAppActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }

            }
        });

        // purchaseListener gets its value from the field initializer during construction, before
        // onCreate runs, so this check passes unless the field was set to null.
        if (purchaseListener == null) {
            throw new IllegalArgumentException("Please provide a valid listener for"
                    + " purchases updates.");
        }

        // Play Billing requires pending purchases to be enabled before build, and the listener
        // passed here receives purchases that complete while the client is connected.
        billingClient = BillingClient.newBuilder(this)
                .setListener(purchaseListener)
                .enablePendingPurchases()
                .build();

        // The connection is made asynchronously. Nothing is queried until setup reports OK, and a
        // disconnect is not followed by a reconnect.
        billingClient.startConnection(new BillingClientStateListener() {


            @Override
            public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                if (billingResult.getResponseCode() ==  BillingClient.BillingResponseCode.OK) {
                    // The BillingClient is ready. You can query purchases here.

                    billingClient.queryPurchasesAsync(BillingClient.SkuType.SUBS, new PurchasesResponseListener() {
                        @Override
                        public void onQueryPurchasesResponse(@NonNull BillingResult billingResult, @NonNull List<Purchase> list) {
                                       for (Purchase purchase : list) {
                                           if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                                               if (!purchase.isAcknowledged()) {
                                                   String purchaseToken =  purchase.getPurchaseToken();

                                                   // Verify the supplied purchase token.
                                                   if (purchaseToken == null) {
                                                       // An exception here ends the loop, so no later
                                                       // purchases in the list are checked.
                                                       throw new IllegalArgumentException("Purchase token must be set");
                                                   }
                                                   AcknowledgePurchaseParams acknowledgePurchaseParams =
                                                           AcknowledgePurchaseParams.newBuilder()
                                                                   .setPurchaseToken(purchaseToken)
                                                                   .build();
                                                   // The unlock waits for the acknowledge result, which
                                                   // comes back through the shared acknowledgeListener.
                                                   billingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgeListener);
                                               }
                                               else{
                                                   subscribed=true;
                                                   updateLockVisibility();
                                               }
                                           }
                                        }
         }
                    });

                }
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    @Override
    public void onDestroy() {
        // The default instance opened in onCreate is released with the screen.
        sdkInstance.close();
        // The Realm instance opened in onCreate is closed before the activity is torn down.
        super.onDestroy();
    }


    /**
     * Shows or hides the four paid pack locks from subscribed. The default pack has no lock. The
     * method touches views, so it must run where view changes are allowed.
     */
    public void updateLockVisibility(){

        if (subscribed)
        {
            sillyPackLock.setVisibility(View.GONE);
            barPackLock.setVisibility(View.GONE);
            hotPackLock.setVisibility(View.GONE);
            warPackLock.setVisibility(View.GONE);
        }

        else
        {
            sillyPackLock.setVisibility(View.VISIBLE);
            barPackLock.setVisibility(View.VISIBLE);
            hotPackLock.setVisibility(View.VISIBLE);
            warPackLock.setVisibility(View.VISIBLE);
        }
    }



    /**
     * Receives purchase updates from billingClient. Results that are not OK, or that carry a null
     * list, such as cancellations or errors, change nothing. Each PURCHASED entry is handled the
     * same way as in the startup query.
     */
    public PurchasesUpdatedListener purchaseListener = new PurchasesUpdatedListener() {
        @Override
        public void onPurchasesUpdated(BillingResult billingResult, @Nullable List<Purchase> list) {
            if (billingResult.getResponseCode() ==  BillingClient.BillingResponseCode.OK
                    && list != null) {
                for (Purchase purchase : list) {
                    if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                        if (!purchase.isAcknowledged()) {
                            String purchaseToken =  purchase.getPurchaseToken();

                            // Verify the supplied purchase token.
                            if (purchaseToken == null) {
                                throw new IllegalArgumentException("Purchase token must be set");
                            }

// Confirm receipt of the subscription.
                            AcknowledgePurchaseParams acknowledgePurchaseParams =
                                    AcknowledgePurchaseParams.newBuilder()
                                            .setPurchaseToken(purchaseToken)
                                            .build();
                            billingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgeListener);
                        }
                        else{
                            subscribed=true;
                            updateLockVisibility();
                        }
                    }
                }
            }

        }
    };

    /**
     * Shared by the startup query and purchaseListener. Only an OK result grants access. After a
     * failure the purchase stays unacknowledged, so the query in the next onCreate tries to
     * acknowledge it again.
     */
    public AcknowledgePurchaseResponseListener acknowledgeListener = new AcknowledgePurchaseResponseListener() {
        @Override
        public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                // Grant entitlement to the user.
                subscribed=true;
                updateLockVisibility();
            }
        }
    };


}
