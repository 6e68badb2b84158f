/*
 * Runs one round of a drinking game of up to 49 cards. Each tap on the background picks a card,
 * fills player names into its title, shows it with a shake animation and advances cardNumber. A
 * card is looked for first among rules the players typed (userRules), then among follow-up cards
 * scheduled by an earlier card (gameContext), and otherwise is drawn at random from the
 * Realm-stored cards of the chosen pack. Card numbers taken by typed rules and follow-ups are
 * reserved in usedNumbers, so two of them never share a number. Overlays for editing players and
 * typing rules blur the card text, and once cardNumber reaches 50 the game-over screen opens,
 * after an interstitial ad when one is loaded.
 */
package com.cyrovex.boozeup;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.BlurMaskFilter;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import app.locale.LocaleHelper;

import co.lujun.androidtagview.TagContainerLayout;
import co.lujun.androidtagview.TagView;

import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;

import app.listeners.AddPlayerTransaction;
import app.listeners.GamePlayLoader;
import app.listeners.GoToGameOverAction;
import app.listeners.PlayerData;
import app.listeners.Player;
import app.listeners.GameSession;
import app.listeners.RemovePlayerTransaction;

import app.util.StringUtils;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import io.realm.Realm;
import io.realm.RealmModel;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.internal.OsResults;
import io.realm.internal.OsSharedRealm;
import io.realm.internal.Table;
import io.realm.internal.TableQuery;
import io.realm.internal.core.DescriptorOrdering;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * All state lives in public fields that onCreate fills, the click listeners change and
 * showNextCard reads. Nothing here is saved across recreation, so a new instance starts again at
 * card 1 with empty schedules.
 */
public class GamePlayActivity extends AppCompatActivity {
    // Variables
    public Realm realm;
    /**
     * The player rows loaded once in onCreate. Their count, not playersList's, decides whether
     * names are stored for a follow-up card.
     */
    public RealmResults<Player> people;
    /**
     * The number of the next card to show, starting at 1. It is raised only when a card is
     * actually shown, and scheduling always picks numbers above it. At 50 the round ends.
     */
    public int cardNumber = 1;
    public String packName;
    public static final int ZERO = 0;
    /**
     * Card numbers reserved by typed rules and scheduled follow-ups. A number is dropped again
     * once its card has been shown.
     */
    public List<Integer> usedNumbers;
    /**
     * Player names copied from Realm. They are shuffled before every card, so the first N entries
     * are a random choice of N players.
     */
    public List<String> playersList;
    /**
     * Pending follow-up cards, each with the card number it is due on, the parent key it is looked
     * up by, and the names used on its parent card.
     */
    public List<PlayerData> gameContext;
    /**
     * Typed rules waiting to be shown. Each one's playerCount holds the card number it is due on.
     */
    public List<GameSession> userRules;
    /**
     * A context set to the saved language, with "en" as the fallback. All on-screen strings come
     * from its resources (res), not the activity's own.
     */
    public Context localizedContext;
    public Resources res;

    // Widgets
    public TextView playText, txttitle;
    public ImageView closeImage, startImage, submitrule, adds;
    public RelativeLayout topLayout, addBgLayout, addRulesLayout;
    public FloatingActionButton addFirstButton, addSecondButton;
    public EditText playerName, ruleName;
    public TagContainerLayout mTagContainerLayout;
    public FloatingActionsMenu rightLabels;
    public InterstitialAd mInterstitialAd;
    public Animation shakeAnimation;

    /**
     * Holds 0 and 1 and is shuffled on every card. Its first element acts as a coin toss that
     * decides whether a non-default pack gives way to "default".
     */
    public List<Integer> pack;
    public Random random;

    /**
     * Backgrounds indexed by the rule-type switch in showNextCard. Indexes 0, 2, 3, 4, 5, 7, 8, 9,
     * 10 and 11 are used there.
     */
    public int[] gradientArray = {R.drawable.gradiantbg, R.drawable.gradiantbg1, R.drawable.gradiantbg2, R.drawable.gradiantbg3, R.drawable.gradiantbg4, R.drawable.gradiantbg5, R.drawable.gradiantbg6, R.drawable.gradiantbg7, R.drawable.gradiantbg8, R.drawable.gradiantbg9, R.drawable.gradiantbg10, R.drawable.gradiantbg11};
    /**
     * A full-screen layer: tapping it shows the next card, and it carries the card background.
     */
    public RelativeLayout backgroundTap;

    /**
     * Creates a fresh interstitial and starts loading it. The quit flow calls this again in
     * onAdClosed, so the field then refers to a new, still-loading ad.
     */
    public void setupAds() {
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_ads));
        AdRequest.Builder builder = new AdRequest.Builder();
        AdRequest adRequest = new AdRequest(builder);
        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * Runs GamePlayLoader through the activity's own Realm instance. It is called after a player
     * is added or removed and when the player overlay opens.
     */
    public static void runRealmTransaction(final GamePlayActivity activity) {
        activity.realm.g(new GamePlayLoader(activity));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_play);
        // Must come before Realm.getDefaultInstance further down.
        Realm.init(this);
        setupAds();
        // Without a "pack" extra, or with no extras at all, the screen goes back to
        // GameModeActivity and returns early. realm then stays null, which onDestroy allows for.
        Bundle b = getIntent().getExtras();
        if (b != null) {
            if (b.containsKey("pack")) {
                packName = b.getString("pack");
            } else {
                Intent i;
                i = new Intent(GamePlayActivity.this, GameModeActivity.class);
                // CLEAR_TOP drops the activities above an existing GameModeActivity instead of
                // stacking a new copy.
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                finish();
                return;
            }
        } else {
            Intent i;
            i = new Intent(GamePlayActivity.this, GameModeActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
            finish();
            return;
        }

        // Every res.getString below uses this language, which can differ from the device locale.
        localizedContext = LocaleHelper.Companion.setLocale(GamePlayActivity.this, LocaleHelper.Companion.getLanguage(GamePlayActivity.this, "en"));
        res = localizedContext.getResources();

        // With 0 and 1 in the list, each shuffle puts a non-zero first element there about half
        // the time.
        pack = new ArrayList<>();
        pack.add(0);
        pack.add(1);
        random = new Random();

        playersList = new ArrayList<>();
        gameContext = new ArrayList<>();
        usedNumbers = new ArrayList<>();
        userRules = new ArrayList<>();
        // These lookups must all finish before applyLocalizedText runs, since it sets titles and
        // hints on four of these views.
        playText = (TextView) findViewById(R.id.textplay);
        txttitle = (TextView) findViewById(R.id.txttitle);
        addFirstButton = (FloatingActionButton) findViewById(R.id.add);
        addSecondButton = (FloatingActionButton) findViewById(R.id.addplayer);
        rightLabels = (FloatingActionsMenu) findViewById(R.id.right_labels);
        closeImage = (ImageView) findViewById(R.id.close);
        startImage = (ImageView) findViewById(R.id.start);
        submitrule = (ImageView) findViewById(R.id.submitrule);
        adds = (ImageView) findViewById(R.id.adds);
        backgroundTap = (RelativeLayout) findViewById(R.id.tap);
        topLayout = (RelativeLayout) findViewById(R.id.top);
        addBgLayout = (RelativeLayout) findViewById(R.id.addbg);
        addRulesLayout = (RelativeLayout) findViewById(R.id.addrules);
        playerName = (EditText) findViewById(R.id.name);
        ruleName = (EditText) findViewById(R.id.rulename);

        LocaleHelper.Companion.getLanguage(GamePlayActivity.this, "en");
        applyLocalizedText();

        // Start without blur
        playText.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        playText.getPaint().setMaskFilter(null);

        // Shows the player names as tags. Only its cross-click is handled, to remove a player.
        mTagContainerLayout = (TagContainerLayout) findViewById(R.id.tagcontainerLayout1);
        // The same Animation object is reused on both text views for every card.
        shakeAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.shack);

        // Opened for the life of the screen and closed in onDestroy. All card queries in
        // showNextCard go through it.
        realm = Realm.getDefaultInstance();

        // Load all players
        realm.a();
        DescriptorOrdering ordering = new DescriptorOrdering();
        TableQuery tableQuery = null;
        if (RealmModel.class.isAssignableFrom(Player.class)) {
            Table table = realm.t.b(Player.class).c;
            long nativeWhere = table.nativeWhere(table.l);
            tableQuery = new TableQuery(table.m, table, nativeWhere);
        }
        realm.a();
        OsSharedRealm sharedRealm = realm.o;
        tableQuery.a();
        long nativeResults = OsResults.nativeCreateResults(sharedRealm.getNativePtr(), tableQuery.l, ordering.k);
        OsResults osResults = new OsResults(sharedRealm, tableQuery.k, nativeResults);
        RealmResults<Player> playerResults = new RealmResults<>(realm, osResults, Player.class);
        playerResults.j.a();
        OsResults loadedResults = playerResults.m;
        // The native query is evaluated here, if needed, before the names are read, so the loop
        // below sees the rows right away.
        if (!loadedResults.p) {
            OsResults.nativeEvaluateQueryIfNeeded(loadedResults.l, false);
            loadedResults.notifyChangeListeners(0L);
        }

        // With no player rows, playersList stays empty. Cards then show their titles without names
        // filled in, except one-player cards, which always read playersList.get(0).
        if (playerResults.c() && !playerResults.isEmpty()) {
            for (final Player obj : playerResults) {
                playersList.add(obj.getName());
            }
        }
        people = playerResults;

        // Every tap shows at most one card. If no card is found, nothing changes and the next tap
        // tries again.
        backgroundTap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showNextCard();
            }
        });

        // Asks before leaving. The dialog can't be cancelled, so only its two buttons close it.
        // "No" just closes it.
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(GamePlayActivity.this);
                final String quitGameMessage = res.getString(R.string.quit_game_title);
                alertDialogBuilder.setTitle(quitGameMessage);
                alertDialogBuilder.setCancelable(false);
                alertDialogBuilder.setPositiveButton(res.getString(R.string.quit_game_yes), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // When an ad is ready, the jump to MainActivity waits in onAdClosed, so it
                        // happens only after the player dismisses the ad. Otherwise it happens at
                        // once.
                        if (mInterstitialAd.isLoaded()) {
                            mInterstitialAd.setAdListener(new AdListener() {
                                @Override
                                public void onAdClosed() {
                                    setupAds();
                                    Intent i;
                                    i = new Intent(GamePlayActivity.this, MainActivity.class);
                                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(i);
                                }
                            });
                            mInterstitialAd.show();
                        } else {
                            Intent i;
                            i = new Intent(GamePlayActivity.this, MainActivity.class);
                            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(i);
                        }
                    }
                });
                alertDialogBuilder.setNegativeButton(res.getString(R.string.quit_game_no), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });
                alertDialogBuilder.show();
            }
        });

        // Tags scroll when the list is longer than the container.
        mTagContainerLayout.setTheme(-1);
        mTagContainerLayout.setScrollContainer(true);
        mTagContainerLayout.setOnTagClickListener(new TagView.OnTagClickListener() {
            @Override
            public void a(int position, String text) {
            }

            @Override
            public void onTagCrossClick(int position) {
                // The position is used as an index into playersList. The name found there is the
                // one removed, and the loader is then run again.
                final String playerName2 = playersList.get(position);
                realm.g(new RemovePlayerTransaction(GamePlayActivity.this, playerName2));
                runRealmTransaction(GamePlayActivity.this);
            }

            @Override
            public void c(int position, String text) {

            }
        });

        addFirstButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the rule overlay, hides the button menu and blurs the card text behind it.
                addRulesLayout.setVisibility(View.VISIBLE);
                rightLabels.setVisibility(View.GONE);
                addBgLayout.setVisibility(View.VISIBLE);
                applyBlur(playText, BlurMaskFilter.Blur.NORMAL);
                Toast.makeText(GamePlayActivity.this, "Add Rules", Toast.LENGTH_SHORT).show();
            }
        });

        addSecondButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the player overlay with the tag list and blurs the card text. The loader
                // runs so the overlay starts from the current players.
                rightLabels.setVisibility(View.GONE);
                topLayout.setVisibility(View.VISIBLE);
                addBgLayout.setVisibility(View.VISIBLE);
                applyBlur(playText, BlurMaskFilter.Blur.NORMAL);
                mTagContainerLayout.setVisibility(View.VISIBLE);

                runRealmTransaction(GamePlayActivity.this);
                Toast.makeText(GamePlayActivity.this, "Add Players", Toast.LENGTH_SHORT).show();

            }
        });

        adds.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The add runs on a separate default instance, which is closed both on success and
                // before a failure is thrown on. The loader then runs on the activity's own
                // instance, and the name field is cleared for the next entry.
                Realm oRealm = null;
                try {
                    oRealm = Realm.getDefaultInstance();
                    oRealm.g(new AddPlayerTransaction(GamePlayActivity.this));
                } catch (final Throwable throwable) {
                    if (oRealm != null) {
                        oRealm.close();
                    }

                    throw throwable;
                }
                oRealm.close();
                runRealmTransaction(GamePlayActivity.this);
                playerName.setText("");
            }

        });

        // Hides the tap layer while the player overlay is used, so taps there don't deal a card.
        // The start button brings it back.
        topLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backgroundTap.setVisibility(View.GONE);
            }
        });

        startImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves the player overlay: the menu returns collapsed, tapping deals cards again
                // and the blur is removed.
                rightLabels.setVisibility(View.VISIBLE);
                topLayout.setVisibility(View.GONE);
                rightLabels.collapse();
                addBgLayout.setVisibility(View.GONE);
                backgroundTap.setVisibility(View.VISIBLE);
                playText.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                playText.getPaint().setMaskFilter(null);
                mTagContainerLayout.setVisibility(View.GONE);
            }
        });

        submitrule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A blank or whitespace-only entry is not stored. The toast and the closing of the
                // overlay below still happen.
                if (!ruleName.getText().toString().trim().isEmpty()) {
                    GameSession gameSession = new GameSession();
                    gameSession.title = ruleName.getText().toString().trim();
                    gameSession.finished = false;
                    // An empty key means a typed rule never schedules a follow-up, since only a
                    // non-empty key does that in showNextCard.
                    gameSession.key = "";
                    gameSession.parentKey = "";
                    // Rule type 1 makes showNextCard hide the header and use the first background.
                    gameSession.ruleType = 1;
                    gameSession.category = packName;
                    gameSession.language = LocaleHelper.Companion.getLanguage(GamePlayActivity.this, "en");
                    gameSession.playerCount = 0;
                    // The window for placing the rule narrows as the game goes on. At cardNumber 5
                    // the window is 35, so the rule lands on cards 6 to 39. At 12 it is 25, giving
                    // 13 to 36. Past 30 it is 8, giving the next 7 cards.
                    int maxOffset;
                    if (cardNumber <= 10) {
                        maxOffset = 35;
                    } else if (cardNumber > 10 && cardNumber <= 20) {
                        maxOffset = 25;
                    } else if (cardNumber > 20 && cardNumber <= 30) {
                        maxOffset = 15;
                    } else {
                        maxOffset = 8;
                    }

                    // Only place the rule when a free card number is still in reach
                    boolean hasFreeNumber = false;
                    // The scan covers exactly the numbers randomBetween(1, maxOffset) can reach,
                    // capped below 50. For example, at card 45 with window 8 it checks 46 to 49.
                    // If all four are taken, the rule is dropped.
                    for (int n = cardNumber + 1; n < cardNumber + maxOffset && n < 50; n++) {
                        if (!isNumberUsed(n)) {
                            hasFreeNumber = true;
                            break;
                        }
                    }
                    boolean isduplicate = hasFreeNumber;
                    while (isduplicate) {
                        // The draw is repeated until it hits a free number below 50. Because the
                        // scan above found one in the same range, the loop ends.
                        int ruleCardNumber = cardNumber + randomBetween(1, maxOffset);

                        if (ruleCardNumber >= 50) {
                            continue;
                        }

                        if (!isNumberUsed(ruleCardNumber)) {
                            isduplicate = false;
                            usedNumbers.add(ruleCardNumber);
                            // A typed rule names no players, so its playerCount holds the card it
                            // is due on; showNextCard matches it there.
                            gameSession.playerCount = ruleCardNumber;
                            break;
                        }
                    }

                    // The rule is kept only if it was given a card number. Otherwise it is dropped
                    // without notice.
                    if (hasFreeNumber) {
                        userRules.add(gameSession);
                    }
                }

                // Shows the raw field text, even when it was blank and nothing was stored.
                Toast.makeText(GamePlayActivity.this, "My Rules:-" + ruleName.getText().toString(), Toast.LENGTH_SHORT).show();
                // Closes the rule overlay and returns to the unblurred card view with tapping
                // enabled.
                addRulesLayout.setVisibility(View.GONE);
                rightLabels.collapse();
                rightLabels.setVisibility(View.VISIBLE);
                addBgLayout.setVisibility(View.GONE);
                backgroundTap.setVisibility(View.VISIBLE);
                playText.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                playText.getPaint().setMaskFilter(null);
            }
        });

        // Deals card 1 as soon as the screen opens, with cardNumber then moving to 2.
        showNextCard();
    }

    @Override
    public void onDestroy() {
        // The default instance opened in onCreate is released with the screen. It stays null
        // when the screen was sent back for want of a pack.
        if (realm != null) {
            realm.close();
        }
        super.onDestroy();
    }

    /**
     * Uses res from localizedContext so the saved language applies. It needs res and the four
     * views to be assigned first.
     */
    public final void applyLocalizedText() {
        addFirstButton.setTitle(res.getString(R.string.add_rule));
        addSecondButton.setTitle(res.getString(R.string.edit_players));
        playerName.setHint(res.getString(R.string.add_player_placeholder));
        ruleName.setHint(res.getString(R.string.add_rule_example));
    }

    /* UTIL FUNCTIONS */
    public void applyBlur(TextView v, BlurMaskFilter.Blur style) {
        // The blur radius scales with the text: 40px text gets a 4px blur.
        float radius = v.getTextSize() / 10;
        BlurMaskFilter filter = new BlurMaskFilter(radius, style);
        v.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        v.getPaint().setMaskFilter(filter);
    }

    /**
     * Returns an int from min up to but not including max, since the cast truncates.
     * randomBetween(1, 8) gives 1 to 7, and randomBetween(1, 4) gives 1 to 3.
     */
    public int randomBetween(int min, int max) {
        final double n = (Math.random() * ((max - min)) + min);
        return (int) n;
    }

    /**
     * A linear scan, which is enough because usedNumbers holds only reservations below 50. Each
     * element is unboxed and compared by value.
     */
    public final boolean isNumberUsed(int number) {
        for (int i = 0; i < usedNumbers.size(); i++) {
            if (usedNumbers.get(i) == number) {
                return true;
            }
        }
        return false;
    }

    /**
     * Picks and shows the card numbered cardNumber, schedules a follow-up card when this one
     * carries a key, and then advances. When no card can be found it leaves everything unchanged.
     * From card 50 on, it leads to the game-over screen instead.
     */
    public final void showNextCard() {
        // Cards 1 to 49 are dealt, so a round has at most 49 cards.
        if (cardNumber < 50) {
            // Both shuffles happen before anything is chosen. The name order then holds for both
            // the title and any follow-up names stored below.
            Collections.shuffle(playersList);
            Collections.shuffle(pack);
            GameSession card = null;

            /* SEARCH IN USERS RULES */
            if (userRules.size() > 0) {
                // Reserved numbers are unique, so at most one typed rule is due. It is removed so
                // it is shown only once.
                for (int i = 0; i < userRules.size(); i++) {
                    GameSession ruleCard = userRules.get(i);
                    if (ruleCard.getPlayerCount() == cardNumber) {
                        card = userRules.get(i);
                        userRules.remove(i);
                        break;
                    }
                }
            }

            /* SEARCH IN GAME CONTEXT */
            if (card == null && gameContext.size() > 0) {
                // A due follow-up is looked up by the saved language and its parent key. If no
                // such card exists, the entry is left in the list and a default card is drawn
                // instead.
                for (int i = 0; i < gameContext.size(); i++) {
                    PlayerData gameContextElement = gameContext.get(i);
                    if (gameContextElement.cardNumber == cardNumber) {
                        String parent_key = gameContext.get(i).parentKey;
                        realm.a();
                        RealmQuery<GameSession> newQuery = new RealmQuery<>(realm, GameSession.class);
                        newQuery.b("language", LocaleHelper.Companion.getLanguage(GamePlayActivity.this, "en"));
                        newQuery.b("parent_key", parent_key);
                        newQuery.limit(1);
                        RealmResults<GameSession> results = newQuery.c();

                        if (results.c() && !results.isEmpty()) {
                            card = results.get(0);
                        }
                        if (card != null) {
                            // The title is filled in on a new GameSession built from the stored
                            // card's values, so the stored card itself is not changed.
                            GameSession newContextCard = new GameSession();
                            newContextCard.setKey(card.getKey());
                            newContextCard.setFinished(card.isFinished());
                            newContextCard.setLanguage(card.getLanguage());
                            newContextCard.setCategory(card.getCategory());
                            newContextCard.setParentKey(card.getParentKey());
                            newContextCard.setRuleType(card.getRuleType());
                            // The title is filled with the names stored when the parent card was
                            // shown, so the follow-up addresses the same players. When the stored
                            // count and the card's count differ, the raw title is kept.
                            // setPlayerCount records how many names were filled in.
                            if (card.getPlayerCount() == 1 && gameContext.get(i).playerCount == 1) {
                                String _Title = String.format(card.getTitle(), gameContext.get(i).firstPlayer);
                                newContextCard.setTitle(_Title);
                                newContextCard.setPlayerCount(1);
                            } else if (card.getPlayerCount() == 2 && gameContext.get(i).playerCount == 2) {
                                String _Title = String.format(card.getTitle(), gameContext.get(i).firstPlayer, gameContext.get(i).secondPlayer);
                                newContextCard.setTitle(_Title);
                                newContextCard.setPlayerCount(2);
                            } else if (card.getPlayerCount() == 3 && gameContext.get(i).playerCount == 3) {
                                String _Title = String.format(card.getTitle(), gameContext.get(i).firstPlayer, gameContext.get(i).secondPlayer, gameContext.get(i).thirdPlayer);
                                newContextCard.setTitle(_Title);
                                newContextCard.setPlayerCount(3);
                            } else if (card.getPlayerCount() == 4 && gameContext.get(i).playerCount == 4) {
                                String _Title = String.format(card.getTitle(), gameContext.get(i).firstPlayer, gameContext.get(i).secondPlayer, gameContext.get(i).thirdPlayer, gameContext.get(i).fourthPlayer);
                                newContextCard.setTitle(_Title);
                                newContextCard.setPlayerCount(4);
                            } else {
                                newContextCard.setTitle(card.getTitle());
                                newContextCard.setPlayerCount(card.getPlayerCount());
                            }
                            // The entry is removed so the follow-up is shown once. The loop stops
                            // at the first match.
                            card = newContextCard;
                            gameContext.remove(i);
                            break;
                        }
                    }
                }
            }

            // If nothing found in user's rules and context, search default cards
            if (card == null) {
                // The pack name is copied so the coin toss can switch to "default" for this card
                // only.
                String currentPack = packName;
                RealmQuery<GameSession> newQuery;
                // The number of players is what the query's nb_players condition is compared
                // against, so the drawn cards depend on how many players there are.
                int currentCycle = playersList.size();

                // A non-default pack gives way to "default" when the shuffled coin shows 1. For
                // example, with packName "hot" and pack [1, 0], this card comes from "default".
                if (!currentPack.equals("default") && pack.get(0) != 0) {
                    currentPack = "default";
                }
                // For cards 46 to 49, the query also puts a condition on an empty key. A non-empty
                // key is what schedules a follow-up card.
                if (cardNumber > 45) {
                    realm.a();
                    newQuery = new RealmQuery<>(realm, GameSession.class);
                    newQuery.b("language", LocaleHelper.Companion.getLanguage(GamePlayActivity.this, "en"));
                    newQuery.b("pack_name", currentPack);
                    newQuery.a("cycle_state", (Boolean) false);
                    newQuery.b("key", "");
                } else {
                    realm.a();
                    newQuery = new RealmQuery<>(realm, GameSession.class);
                    newQuery.b("language", LocaleHelper.Companion.getLanguage(GamePlayActivity.this, "en"));
                    newQuery.b("pack_name", currentPack);
                    newQuery.a("cycle_state", (Boolean) false);
                }
                // Only cards with an empty parent_key are drawn here. Cards with a parent key are
                // reached only as follow-ups.
                newQuery.b("parent_key", "");
                newQuery.e("nb_players", currentCycle);
                RealmResults<GameSession> results = newQuery.c();

                if (results.c() && !results.isEmpty()) {
                    // Each matching card has the same chance of being chosen. With no match, card
                    // stays null and this tap does nothing.
                    card = results.get(random.nextInt(results.size()));
                }
            }
            if (card != null) {
                // Schedule the follow-up card of this one
                PlayerData gameContextPlayerData = null;
                // The follow-up window is fixed at the next 7 cards, capped below 50. At card 44,
                // for example, it covers 45 to 49.
                int localCardNumber = cardNumber;
                // As for a typed rule, the loop below runs only when a free number is in reach.
                boolean hasFreeNumber = false;
                for (int n = localCardNumber + 1; n < localCardNumber + 8 && n < 50; n++) {
                    if (!isNumberUsed(n)) {
                        hasFreeNumber = true;
                        break;
                    }
                }
                // A card with a non-empty key schedules a follow-up card, unless no number is
                // free. The key is stored as the parent key the follow-up is later matched by.
                if (!card.getKey().equals("") && hasFreeNumber) {
                    gameContextPlayerData = new PlayerData();
                    gameContextPlayerData.parentKey = card.getKey();
                    // The parent's player count is saved so the follow-up fills in names only when
                    // its own count matches.
                    gameContextPlayerData.playerCount = (int) card.getPlayerCount();
                    boolean isduplicate = true;
                    // This ends for the same reason as the typed-rule loop: the scan above found a
                    // free number in the range the draw covers.
                    while (isduplicate) {
                        int ruleCardNumber;
                        ruleCardNumber = localCardNumber + randomBetween(1, 8);

                        if (ruleCardNumber >= 50) {
                            continue;
                        }
                        if (!isNumberUsed(ruleCardNumber)) {
                            isduplicate = false;
                            usedNumbers.add(ruleCardNumber);
                            gameContextPlayerData.cardNumber = ruleCardNumber;
                            break;
                        }
                    }
                    // The first shuffled names are stored, which are the same ones the title below
                    // uses, so the follow-up names the same players. With fewer players than the
                    // card needs, people.size() blocks this and no names are stored.
                    if (card.getPlayerCount() == 1) {
                        if(people.size() >= 1) {
                            gameContextPlayerData.firstPlayer = playersList.get(0);
                        }
                    } else if (card.getPlayerCount() == 2) {
                        if(people.size() >= 2) {
                            gameContextPlayerData.firstPlayer = playersList.get(0);
                            gameContextPlayerData.secondPlayer = playersList.get(1);
                        }
                    } else if (card.getPlayerCount() == 3) {
                        if(people.size() >= 3) {
                            gameContextPlayerData.firstPlayer = playersList.get(0);
                            gameContextPlayerData.secondPlayer = playersList.get(1);
                            gameContextPlayerData.thirdPlayer = playersList.get(2);
                        }
                    } else if (card.getPlayerCount() == 4) {
                        if(people.size() >= 4) {
                            gameContextPlayerData.firstPlayer = playersList.get(0);
                            gameContextPlayerData.secondPlayer = playersList.get(1);
                            gameContextPlayerData.thirdPlayer = playersList.get(2);
                            gameContextPlayerData.fourthPlayer = playersList.get(3);
                        }
                    }

                    // The entry is added even when no names were stored.
                    gameContext.add(gameContextPlayerData);
                }

                // The card's rule type picks the header text and background. The header is
                // shown only when StringUtils.setBackgroundIfMatch returns true. Values without a case
                // leave the previous header and background as they were.
                switch ((int) card.getRuleType()) {
                    // Types 1, 8, 12, 13, 15, 17, 24 and 25 all hide the header and use the first
                    // background, as typed rules do.
                    case 1:
                        txttitle.setVisibility(View.GONE);
                        backgroundTap.setBackgroundResource(gradientArray[0]);
                        break;
                    // Types 2 and 3 share the same header text and the background at index 2.
                    case 2:
                        txttitle.setText(res.getString(R.string.rule_virus));
                        if (!StringUtils.setBackgroundIfMatch(backgroundTap, gradientArray[2], card, "")) {
                            txttitle.setVisibility(View.GONE);
                        } else {
                            txttitle.setVisibility(View.VISIBLE);
                        }
                        break;
                    case 3:
                        txttitle.setText(res.getString(R.string.rule_virus));
                        if (!StringUtils.setBackgroundIfMatch(backgroundTap, gradientArray[2], card, "")) {
                            txttitle.setVisibility(View.GONE);
                        } else {
                            txttitle.setVisibility(View.VISIBLE);
                        }
                        break;
                    // Types 4, 14, 16 and 23 share the "game" header and the background at index
                    // 3.
                    case 4:
                        txttitle.setText(res.getString(R.string.rule_game));
                        if (!StringUtils.setBackgroundIfMatch(backgroundTap, gradientArray[3], card, "")) {
                            txttitle.setVisibility(View.GONE);
                        } else {
                            txttitle.setVisibility(View.VISIBLE);
                        }
                        break;
                    case 5:
                        txttitle.setText(res.getString(R.string.rule_culsec));
                        if (!StringUtils.setBackgroundIfMatch(backgroundTap, gradientArray[4], card, "")) {
                            txttitle.setVisibility(View.GONE);
                        } else {
                            txttitle.setVisibility(View.VISIBLE);
                        }
                        break;
                    case 6:
                        txttitle.setText(res.getString(R.string.rule_owned));
                        if (!StringUtils.setBackgroundIfMatch(backgroundTap, gradientArray[10], card, "")) {
                            txttitle.setVisibility(View.GONE);
                        } else {
                            txttitle.setVisibility(View.VISIBLE);
                        }
                        break;
                    case 7:
                        txttitle.setText(res.getString(R.string.rule_caliente));
                        if (!StringUtils.setBackgroundIfMatch(backgroundTap, gradientArray[11], card, "")) {
                            txttitle.setVisibility(View.GONE);
                        } else {
                            txttitle.setVisibility(View.VISIBLE);
                        }
                        break;
                    case 8:
                        txttitle.setVisibility(View.GONE);
                        backgroundTap.setBackgroundResource(gradientArray[0]);
                        break;
                    case 9:
                        txttitle.setText(res.getString(R.string.rule_grant_violins));
                        if (!StringUtils.setBackgroundIfMatch(backgroundTap, gradientArray[7], card, "")) {
                            txttitle.setVisibility(View.GONE);
                        } else {
                            txttitle.setVisibility(View.VISIBLE);
                        }
                        break;
                    case 10:
                        txttitle.setText(res.getString(R.string.rule_one_for_all));
                        if (!StringUtils.setBackgroundIfMatch(backgroundTap, gradientArray[9], card, "")) {
                            txttitle.setVisibility(View.GONE);
                        } else {
                            txttitle.setVisibility(View.VISIBLE);
                        }
                        break;
                    case 11:
                        txttitle.setText(res.getString(R.string.rule_champions));
                        if (!StringUtils.setBackgroundIfMatch(backgroundTap, gradientArray[4], card, "")) {
                            txttitle.setVisibility(View.GONE);
                        } else {
                            txttitle.setVisibility(View.VISIBLE);
                        }
                        break;
                    case 12:
                        txttitle.setVisibility(View.GONE);
                        backgroundTap.setBackgroundResource(gradientArray[0]);
                        break;
                    case 13:
                        txttitle.setVisibility(View.GONE);
                        backgroundTap.setBackgroundResource(gradientArray[0]);
                        break;
                    case 14:
                        txttitle.setText(res.getString(R.string.rule_game));
                        if (!StringUtils.setBackgroundIfMatch(backgroundTap, gradientArray[3], card, "")) {
                            txttitle.setVisibility(View.GONE);
                        } else {
                            txttitle.setVisibility(View.VISIBLE);
                        }
                        break;
                    case 15:
                        txttitle.setVisibility(View.GONE);
                        backgroundTap.setBackgroundResource(gradientArray[0]);
                        break;
                    case 16:
                        txttitle.setText(res.getString(R.string.rule_game));
                        if (!StringUtils.setBackgroundIfMatch(backgroundTap, gradientArray[3], card, "")) {
                            txttitle.setVisibility(View.GONE);
                        } else {
                            txttitle.setVisibility(View.VISIBLE);
                        }
                        break;
                    case 17:
                        txttitle.setVisibility(View.GONE);
                        backgroundTap.setBackgroundResource(gradientArray[0]);
                        break;
                    // Types 18 to 21 share the "challenge" header and the background at index 8.
                    case 18:
                        txttitle.setText(res.getString(R.string.rule_challenge));
                        if (!StringUtils.setBackgroundIfMatch(backgroundTap, gradientArray[8], card, "")) {
                            txttitle.setVisibility(View.GONE);
                        } else {
                            txttitle.setVisibility(View.VISIBLE);
                        }
                        break;
                    case 19:
                        txttitle.setText(res.getString(R.string.rule_challenge));
                        if (!StringUtils.setBackgroundIfMatch(backgroundTap, gradientArray[8], card, "")) {
                            txttitle.setVisibility(View.GONE);
                        } else {
                            txttitle.setVisibility(View.VISIBLE);
                        }
                        break;
                    case 20:
                        txttitle.setText(res.getString(R.string.rule_challenge));
                        if (!StringUtils.setBackgroundIfMatch(backgroundTap, gradientArray[8], card, "")) {
                            txttitle.setVisibility(View.GONE);
                        } else {
                            txttitle.setVisibility(View.VISIBLE);
                        }
                        break;
                    case 21:
                        txttitle.setText(res.getString(R.string.rule_challenge));
                        if (!StringUtils.setBackgroundIfMatch(backgroundTap, gradientArray[8], card, "")) {
                            txttitle.setVisibility(View.GONE);
                        } else {
                            txttitle.setVisibility(View.VISIBLE);
                        }
                        break;
                    case 22:
                        txttitle.setText(res.getString(R.string.rule_piconary));
                        if (!StringUtils.setBackgroundIfMatch(backgroundTap, gradientArray[5], card, "")) {
                            txttitle.setVisibility(View.GONE);
                        } else {
                            txttitle.setVisibility(View.VISIBLE);
                        }
                        break;
                    case 23:
                        txttitle.setText(res.getString(R.string.rule_game));
                        if (!StringUtils.setBackgroundIfMatch(backgroundTap, gradientArray[3], card, "")) {
                            txttitle.setVisibility(View.GONE);
                        } else {
                            txttitle.setVisibility(View.VISIBLE);
                        }
                        break;
                    case 24:
                        txttitle.setVisibility(View.GONE);
                        backgroundTap.setBackgroundResource(gradientArray[0]);
                        break;
                    case 25:
                        txttitle.setVisibility(View.GONE);
                        backgroundTap.setBackgroundResource(gradientArray[0]);
                        break;
                    default:

                }

                // Drinking game card
                if (card.getPlayerCount() == 1) {
                    // Every "$" in the title becomes one random number from 1 to 3, and the format
                    // placeholders take the first shuffled names. A one-player card uses the first
                    // name without checking the list's size.
                    playText.setText("" + String.format(card.getTitle().replace("$",""+randomBetween(1,4)), playersList.get(0)));
                } else if (card.getPlayerCount() == 2 && playersList.size() >= 2) {
                    playText.setText("" + String.format(card.getTitle().replace("$",""+randomBetween(1,4)), playersList.get(0), playersList.get(1)));
                } else if (card.getPlayerCount() == 3 && playersList.size() >= 3) {
                    playText.setText("" + String.format(card.getTitle().replace("$",""+randomBetween(1,4)), playersList.get(0), playersList.get(1), playersList.get(2)));
                } else if (card.getPlayerCount() == 4 && playersList.size() >= 4) {
                    playText.setText("" + String.format(card.getTitle().replace("$",""+randomBetween(1,4)), playersList.get(0), playersList.get(1), playersList.get(2), playersList.get(3)));
                } else if (card.getPlayerCount() == 5 && playersList.size() >= 5) {
                    playText.setText("" + String.format(card.getTitle().replace("$",""+randomBetween(1,4)), playersList.get(0), playersList.get(1), playersList.get(2), playersList.get(3), playersList.get(4)));
                } else {
                    playText.setText("" + card.getTitle().replace("$",""+randomBetween(1,4)));
                }

                // The header shakes only when this card's switch left it visible.
                playText.startAnimation(shakeAnimation);
                if (txttitle.getVisibility() == View.VISIBLE) {
                    txttitle.startAnimation(shakeAnimation);
                }

                // The card's reservation is released once it is shown. Later draws always pick
                // numbers above cardNumber, so this number is never needed again.
                if (usedNumbers.contains(cardNumber)) {
                    usedNumbers.remove(Integer.valueOf(cardNumber));
                }
                // Reached only when a card was shown, so a failed lookup leaves the same number to
                // be tried on the next tap.
                cardNumber++;
            }
        } else {
            // When an ad is ready, a GoToGameOverAction for this activity becomes its listener
            // before it is shown. Otherwise GameOverActivity opens at once.
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.setAdListener(new GoToGameOverAction(GamePlayActivity.this));
                mInterstitialAd.show();
            } else {
                Intent i;
                i = new Intent(GamePlayActivity.this, GameOverActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
            }
        }
    }
}
