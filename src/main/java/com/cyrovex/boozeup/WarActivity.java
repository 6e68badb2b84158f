/*
 * Runs a two-team drinking card game. onCreate builds a localized context, splits a pool of player
 * names into two teams with randomly chosen team names, and wires up a start button, the card area
 * and a quit button. Each tap calls playNextCard, which shuffles sideOrder to pick the side that
 * plays. It then shows either the follow-up due at the current step from pendingCards or a fresh
 * top-level card that findCard draws from Realm. A card with a key can schedule a follow-up a few
 * steps ahead; its names and team name are stored in a PlayerSnapshot, and usedPositions keeps
 * scheduled steps distinct. The shown text gets the team name, a random number and player names
 * filled in, the rule type picks a label and background, and step advances until it reaches 50 and
 * the game ends on GameOverActivity.
 */
package com.cyrovex.boozeup;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import app.locale.LocaleHelper;
import app.util.StringUtils;
import app.listeners.GameSession;
import app.listeners.PlayerSnapshot;
import app.listeners.WarLoader;
import app.listeners.WarNavigator;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * All game state lives in instance fields set up in onCreate, so each new instance of this screen
 * starts again at step 1 with no pending follow-ups and no used positions.
 */
public class WarActivity extends AppCompatActivity {

    public static final int DEFAULT_STATE = 0;

    /**
     * Looked up once in onCreate. teamAText and teamBText show the two team names, teamANameText
     * and teamBNameText the member lists, playText the current card text and titleText the rule
     * label chosen by the ruleType switch.
     */
    public TextView teamAText, teamBText, vsText, titleText, playText, teamBNameText, teamANameText;
    public Button startButton;
    public RelativeLayout playLayout;
    public LinearLayout teamLayout;
    public ImageView closeImage;
    /**
     * Number of the card about to be shown. It starts at 1, and playNextCard shows cards while it
     * is below 50 and adds one after each card actually shown, so at most 49 cards are played.
     */
    public int step = 1;
    public Resources resources;
    /**
     * initAds replaces this on each call, and both exit paths check isLoaded before showing it, so
     * they fall back to plain navigation while a fresh ad is still loading.
     */
    public InterstitialAd interstitialAd;
    /**
     * Locale-adjusted context from onCreate. Its resources supply every string shown, while
     * dialogs, intents and ad loading still use the activity itself.
     */
    public Context context;

    /**
     * One Animation loaded in onCreate and started on playText, and on titleText when the label is
     * visible, after each card.
     */
    public Animation shakeAnimation;

    /**
     * namePool is used up while the teams are built, since each assigned name is removed from it.
     * players is read only for its size, as the total in player-count checks. teamAPlayers and
     * teamBPlayers are reshuffled before every card, and their first one or two entries are the
     * names put on it.
     */
    public List<String> players, teamAPlayers, teamBPlayers, namePool;
    /**
     * teamNameIds holds the 82 team-name string ids. After shuffling, its first two become
     * teamIds, where index 0 names team B and index 1 names team A, so
     * teamIds.get(sideOrder.get(0)) is the name of the side that plays.
     */
    public List<Integer> teamNameIds, teamIds;
    /**
     * Used only in findCard to pick among matches; randomInRange uses Math.random instead.
     */
    public Random random;

    /**
     * pendingCards holds scheduled follow-ups. Each one's step is the step it returns on.
     * usedPositions keeps two follow-ups from getting the same step.
     */
    public List<PlayerSnapshot> pendingCards;
    // sideOrder.get(0) decides which team plays the current card (0 = team B, 1 = team A)
    public List<Integer> usedPositions, sideOrder;

    /**
     * Default instance opened in onCreate and closed in onDestroy; both card queries, the
     * follow-up lookup and findCard, run on it.
     */
    public Realm realm;

    /**
     * Indices 0, 2, 3, 4, 5, 7, 8, 9, 10 and 11 are chosen by the ruleType switch in
     * playNextCard.
     */
    public int[] backgrounds = {
            R.drawable.gradiantbg,
            R.drawable.gradiantbg1,
            R.drawable.gradiantbg2,
            R.drawable.gradiantbg3,
            R.drawable.gradiantbg4,
            R.drawable.gradiantbg5,
            R.drawable.gradiantbg6,
            R.drawable.gradiantbg7,
            R.drawable.gradiantbg8,
            R.drawable.gradiantbg9,
            R.drawable.gradiantbg10,
            R.drawable.gradiantbg11,
    };


    /**
     * Builds the whole game before the first tap: it starts ad loading, resolves the locale,
     * prepares the lists, finds views, attaches listeners, splits names into teams and fills the
     * team screen. The listeners only fire later, so everything they read (resources, sideOrder,
     * the team lists) is in place by then.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_war);


        // Loading begins at once, so an ad has the whole game to become ready before the quit or
        // game-over paths check isLoaded.
        initAds();

        // The same getLanguage value is used later as the language filter in every card query, so
        // the card text and the UI strings share one language.
        context = LocaleHelper.Companion.setLocale(this, LocaleHelper.Companion.getLanguage(this, "en"));
        resources = context.getResources();
        // Loaded from the application context once and reused for every card instead of being
        // reloaded per tap.
        shakeAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.shack);

        // Both start empty. A PlayerSnapshot is added to pendingCards only together with its step
        // in usedPositions.
        pendingCards = new ArrayList<>();
        usedPositions = new ArrayList<>();

        // sideOrder must hold exactly the values 0 and 1. playNextCard shuffles it and reads
        // element 0 as the playing side, and findCard reads the same element to choose the pack.
        sideOrder = new ArrayList<>();
        sideOrder.add(0);
        sideOrder.add(1);

        random = new Random();

        // Arrays.asList gives a fixed-size list, which Collections.shuffle can still reorder
        // because shuffle only sets elements and never adds or removes them.
        teamNameIds = Arrays.asList(R.string.team_1,
                R.string.team_2,
                R.string.team_3,
                R.string.team_4,
                R.string.team_5,
                R.string.team_6,
                R.string.team_7,
                R.string.team_8,
                R.string.team_9,
                R.string.team_10,
                R.string.team_11,
                R.string.team_12,
                R.string.team_13,
                R.string.team_14,
                R.string.team_15,
                R.string.team_16,
                R.string.team_17,
                R.string.team_18,
                R.string.team_19,
                R.string.team_20,
                R.string.team_21,
                R.string.team_22,
                R.string.team_23,
                R.string.team_24,
                R.string.team_25,
                R.string.team_26,
                R.string.team_27,
                R.string.team_28,
                R.string.team_29,
                R.string.team_30,
                R.string.team_31,
                R.string.team_32,
                R.string.team_33,
                R.string.team_34,
                R.string.team_35,
                R.string.team_36,
                R.string.team_37,
                R.string.team_38,
                R.string.team_39,
                R.string.team_40,
                R.string.team_41,
                R.string.team_42,
                R.string.team_43,
                R.string.team_44,
                R.string.team_45,
                R.string.team_46,
                R.string.team_47,
                R.string.team_48,
                R.string.team_49,
                R.string.team_50,
                R.string.team_51,
                R.string.team_52,
                R.string.team_53,
                R.string.team_54,
                R.string.team_55,
                R.string.team_56,
                R.string.team_57,
                R.string.team_58,
                R.string.team_59,
                R.string.team_60,
                R.string.team_61,
                R.string.team_62,
                R.string.team_63,
                R.string.team_64,
                R.string.team_65,
                R.string.team_66,
                R.string.team_67,
                R.string.team_68,
                R.string.team_69,
                R.string.team_70,
                R.string.team_71,
                R.string.team_72,
                R.string.team_73,
                R.string.team_74,
                R.string.team_75,
                R.string.team_76,
                R.string.team_77,
                R.string.team_78,
                R.string.team_79,
                R.string.team_80,
                R.string.team_81,
                R.string.team_82
        );
        teamAText = (TextView) findViewById(R.id.team_a);
        teamBText = (TextView) findViewById(R.id.team_b);
        vsText = (TextView) findViewById(R.id.vs);
        titleText = (TextView) findViewById(R.id.txttitle);
        playText = (TextView) findViewById(R.id.textplay);
        teamBNameText = (TextView) findViewById(R.id.team_b_name);
        teamANameText = (TextView) findViewById(R.id.team_a_name);

        startButton = (Button) findViewById(R.id.start);
        playLayout = (RelativeLayout) findViewById(R.id.play_layout);
        teamLayout = (LinearLayout) findViewById(R.id.team_layout);
        closeImage = (ImageView) findViewById(R.id.close);

        // Opened before any listener can run a query; onDestroy releases it.
        realm = Realm.getDefaultInstance();


        // The first press hides the team screen, reveals the card area and plays the first card;
        // the button stays gone, so later cards come only from taps on playLayout.
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                playLayout.setVisibility(View.VISIBLE);
                teamLayout.setVisibility(View.GONE);
                startButton.setVisibility(View.GONE);

                playNextCard();
            }
        });

        // Every tap on the card area plays one more card, or ends the game once step has reached
        // 50.
        playLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                playNextCard();
            }
        });
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The builder takes the activity as its context, while its texts come from the
                // locale-adjusted resources.
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(WarActivity.this);

                // set title and make the dialog non-cancelable
                alertDialogBuilder.setTitle(resources.getString(R.string.quit_game_title));
                alertDialogBuilder.setCancelable(false);
                // Choosing yes leaves the game either after an interstitial ad or straight away,
                // depending on whether an ad has finished loading.
                alertDialogBuilder.setPositiveButton(resources.getString(R.string.quit_game_yes), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // Both branches go to MainActivity with FLAG_ACTIVITY_CLEAR_TOP.
                                // In the first branch the navigation happens only inside the
                                // listener given to setAdListener, so it waits for the ad to close.
                                if (interstitialAd.isLoaded()) {
                                    interstitialAd.setAdListener(new AdListener() {
                                        @Override
                                        public void onAdClosed() {
                                            // A new ad starts loading and replaces the field
                                            // before leaving; the listener set here belongs to the
                                            // ad that just closed.
                                            initAds();
                                            Intent profIntent = new Intent(WarActivity.this, MainActivity.class);
                                            // FLAG_ACTIVITY_CLEAR_TOP makes the launch finish any
                                            // activities above an existing MainActivity in the
                                            // task, this one included, instead of stacking a new
                                            // MainActivity on top.
                                            profIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            startActivity(profIntent);
                                        }
                                    });
                                    interstitialAd.show();
                                } else {
                                    Intent profIntent = new Intent(WarActivity.this, MainActivity.class);
                                    profIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(profIntent);
                                }

                            }
                        });
                // The empty listener leaves the game exactly as it was; AlertDialog closes itself
                // on any button press.
                alertDialogBuilder.setNegativeButton(resources.getString(R.string.quit_game_no), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {

                            }
                        });

                alertDialogBuilder.show();
            }
        });
        realm.g(new WarLoader(this));

        // teamIds gets its two entries here, and both team lists are filled below from namePool.
        teamIds = new ArrayList<>();
        teamAPlayers = new ArrayList<>();
        teamBPlayers = new ArrayList<>();

        // Shuffling and then taking the first two entries gives two different team names, chosen
        // at random from the 82.
        Collections.shuffle(teamNameIds);

        teamIds.add(teamNameIds.get(0));
        teamIds.add(teamNameIds.get(1));

        // namePool and players must be non-null here, because onCreate itself has no assignment to
        // either field. The loop below removes one name from namePool for each entry of players,
        // so namePool needs at least players.size() names.
        if (namePool.size() > 0) {
            if (namePool.size() > 1) {
                // Team A takes the larger half when the count is odd. For 5 names, 5 / 2.0F = 2.5
                // rounds to 3, so i = 0, 1 and 2 go to team A and i = 3 and 4 go to team B. For 2
                // names, round(1.0) = 1 gives one name each.
                int middlePlayers = Math.round(namePool.size() / 2.0F);
                for (int i = 0; i < players.size(); i++) {
                    // Shuffling before each take and always taking index 0 makes each pick a
                    // random draw without replacement, since the chosen name is removed right
                    // after.
                    Collections.shuffle(namePool);
                    if (i < middlePlayers) {
                        teamAPlayers.add(namePool.get(0));
                    } else {
                        teamBPlayers.add(namePool.get(0));
                    }
                    namePool.remove(0);
                }
            } else {
                // With exactly one name, team A gets it and team B stays empty. findCard is then
                // asked for team B cards with a player count of 0.
                teamAPlayers.add(namePool.get(0));
            }

        }

        // Names are joined one per line, with a trailing newline. A list view is only made visible
        // when its team has at least one name.
        if (teamAPlayers.size() > 0) {
            StringBuilder sb = new StringBuilder();
            for (String str : teamAPlayers) {
                sb.append(str).append("\n");
            }
            teamANameText.setText(sb.toString());
            teamANameText.setVisibility(View.VISIBLE);
        }
        if (teamBPlayers.size() > 0) {
            StringBuilder sb = new StringBuilder();
            for (String str : teamBPlayers) {
                sb.append(str).append("\n");
            }
            teamBNameText.setText(sb.toString());
            teamBNameText.setVisibility(View.VISIBLE);
        }

        // teamIds always has two entries here. Index 1 labels team A and index 0 labels team B,
        // matching sideOrder, where 0 stands for team B.
        if (teamIds.size() > 0) {
            teamAText.setText(resources.getString(teamIds.get(1)));
            teamBText.setText(resources.getString(teamIds.get(0)));
        }

        vsText.setText(resources.getString(R.string.vs));
        startButton.setText(resources.getString(R.string.purchase_start));

    }

    @Override
    public void onDestroy() {
        // The default instance opened in onCreate is released with the screen.
        realm.close();
        super.onDestroy();
    }

    // Picks a random top-level card of the current pack for the given number of players
    public GameSession findCard(Realm cardRealm, int playerCount) {
        // Team B draws from the "war" pack and team A from "default". sideOrder is read as
        // playNextCard has just shuffled it, so the pack follows the side that plays.
        String packName;
        if (sideOrder.get(0) == 0) {
            packName = "war";
        } else {
            packName = "default";
        }
        RealmQuery query;
        // step > 45 covers steps 46 to 49, the last four cards before the game ends at 50.
        if (step > 45) {
            // near the end only cards without follow-ups are allowed
            cardRealm.a();
            query = new RealmQuery<>(cardRealm, GameSession.class);
            query.b("language", LocaleHelper.Companion.getLanguage(this, "en"));
            query.b("pack_name", packName);
            query.a("cycle_state", Boolean.FALSE);
            query.b("key", "");
        } else {
            cardRealm.a();
            query = new RealmQuery<>(cardRealm, GameSession.class);
            query.b("language", LocaleHelper.Companion.getLanguage(this, "en"));
            query.b("pack_name", packName);
            query.a("cycle_state", Boolean.FALSE);
        }
        query.b("parent_key", "");
        query.e("nb_players", playerCount);
        RealmResults results = query.c();
        if (results.c() && !results.isEmpty()) {
            // random.nextInt(size) returns 0 to size - 1, so every match is equally likely; with
            // 12 matches, any index from 0 to 11 can come up.
            return (GameSession) results.get(random.nextInt(results.size()));
        }
        // The caller treats null as "no card this tap": nothing is shown and step is not advanced.
        return null;
    }

    /**
     * Runs on the start button and on every card-area tap. Each call either shows one card and
     * adds one to step, ends the game once step is 50, or, when no card is found, shows nothing
     * and leaves step unchanged so the next tap retries the same step.
     */
    public final void playNextCard() {

        if (step < 50) {
            // Reshuffling both teams every card changes which names sit at indices 0 and 1.
            // Shuffling the two-element sideOrder gives each side an even chance to play.
            Collections.shuffle(teamAPlayers);
            Collections.shuffle(teamBPlayers);
            Collections.shuffle(sideOrder);

            // Stays null unless a due follow-up is found below or findCard returns a card.
            GameSession gameSession = null;

            // A pending card is due when its step equals the current step. Its follow-up is the
            // card whose parent_key equals the saved parent key.
            if (pendingCards.size() > 0) {
                // usedPositions never hands out the same future step twice, so at most one
                // snapshot is due at any step.
                for (int i = 0; i < pendingCards.size(); i++) {
                    if (pendingCards.get(i).step == step) {

                        realm.a();
                        RealmQuery query = new RealmQuery<>(realm, GameSession.class);
                        query.b("language", LocaleHelper.Companion.getLanguage(this, "en"));
                        // parentKey is the key of the card that scheduled this follow-up, so the
                        // child is the card whose parent_key names that parent.
                        query.b("parent_key", pendingCards.get(i).parentKey);
                        // Only one child is used even if several cards share this parent_key.
                        query.limit(1);
                        RealmResults results = query.c();
                        GameSession matchingCard;
                        if (results.c() && !results.isEmpty()) {
                            matchingCard = (GameSession) results.get(0);
                        } else {
                            matchingCard = null;
                        }
                        if (matchingCard != null) {
                            // The match is copied field by field into a GameSession made with new,
                            // so the setTitle calls below change only this copy and never the
                            // queried result.
                            gameSession = new GameSession();
                            gameSession.setKey(matchingCard.getKey());
                            gameSession.setFinished(matchingCard.isFinished());
                            gameSession.setLanguage(matchingCard.getLanguage());
                            gameSession.setCategory(matchingCard.getCategory());
                            gameSession.setParentKey(matchingCard.getParentKey());
                            gameSession.setRuleType(matchingCard.getRuleType());

                            // The saved names are reused only when the saved playerCount matches the
                            // child card's. 1, 2 or 3 is the number of %s slots filled: player1,
                            // then player2, then player3. Any other combination keeps the child
                            // title unformatted.
                            if (matchingCard.getPlayerCount() == 1 && pendingCards.get(i).playerCount == 1) {
                                if (pendingCards.get(i).tag != null) {
                                    // %t is replaced with the saved tag before String.format runs.
                                    // For example, "%t: %s drinks" with tag "Lions" and player1 "P1"
                                    // becomes "Lions: P1 drinks".
                                    gameSession.setTitle(String.format(matchingCard.getTitle().replace("%t", pendingCards.get(i).tag), pendingCards.get(i).player1));
                                } else {
                                    gameSession.setTitle(String.format(matchingCard.getTitle(), pendingCards.get(i).player1));
                                }
                                gameSession.setPlayerCount(1);
                            } else if (matchingCard.getPlayerCount() == 2 && pendingCards.get(i).playerCount == 2) {
                                if (pendingCards.get(i).tag != null) {
                                    gameSession.setTitle(String.format(matchingCard.getTitle().replace("%t", pendingCards.get(i).tag), pendingCards.get(i).player1, pendingCards.get(i).player2));
                                } else {
                                    gameSession.setTitle(String.format(matchingCard.getTitle(), pendingCards.get(i).player1, pendingCards.get(i).player2));
                                }
                                gameSession.setPlayerCount(2);
                            } else if (matchingCard.getPlayerCount() == 3 && pendingCards.get(i).playerCount == 3) {
                                if (pendingCards.get(i).tag != null) {
                                    gameSession.setTitle(String.format(matchingCard.getTitle().replace("%t", pendingCards.get(i).tag), pendingCards.get(i).player1, pendingCards.get(i).player2, pendingCards.get(i).player3));
                                } else {
                                    gameSession.setTitle(String.format(matchingCard.getTitle(), pendingCards.get(i).player1, pendingCards.get(i).player2, pendingCards.get(i).player3));
                                }
                                gameSession.setPlayerCount(3);
                            } else {
                                gameSession.setTitle(matchingCard.getTitle());
                                gameSession.setPlayerCount(matchingCard.getPlayerCount());
                            }

                            // Removing by index and breaking at once means the loop never visits
                            // the element that shifts into position i. Other snapshots stay
                            // queued.
                            pendingCards.remove(i);
                            break;
                        }
                    }
                }
            }

            // A fresh card is drawn only when no follow-up was due or its child was not found, and
            // it is sized to the member count of the side that plays.
            if (gameSession == null) {
                if (sideOrder.get(0) == 0) {
                    // With sideOrder.get(0) == 0 team B plays, so team B's size is the player
                    // count asked for.
                    gameSession = findCard(realm, teamBPlayers.size());
                } else
                    gameSession = findCard(realm, teamAPlayers.size());
            }
            // When no card was found at all, the display block is skipped entirely, including the
            // step increment.
            if (gameSession != null) {
                // The retry loop below runs only when a free position below 50 is in reach.
                boolean hasFreePosition = false;
                // The window matches randomInRange(1, 8), which yields offsets 1 to 7. At step 10
                // it checks 11 to 17; at step 46 only 47 to 49 remain, because positions of 50 or
                // more are never used.
                for (int n = step + 1; n < step + 8 && n < 50; n++) {
                    if (!usedPositions.contains(n)) {
                        hasFreePosition = true;
                        break;
                    }
                }
                // A card with a non-empty key schedules a follow-up, unless no position is
                // free. The key becomes the snapshot's parent key and is matched against
                // parent_key when that step is reached.
                if (!gameSession.getKey().equals("") && hasFreePosition) {
                    // The snapshot describes the follow-up: which parent it continues, which team
                    // it names, how many players, and the step at which it comes back.
                    PlayerSnapshot playerSnapshot = new PlayerSnapshot();
                    playerSnapshot.parentKey = gameSession.getKey();
                    // The tag is the name of the side playing now, so the follow-up names the
                    // original team even if the other side is playing when it returns.
                    playerSnapshot.tag = resources.getString(teamIds.get(sideOrder.get(0)));
                    playerSnapshot.playerCount = (int) gameSession.getPlayerCount();

                    // retry until a free position below 50 is found
                    boolean sameScore = false;
                    do {
                        // Gives 1 to 7, so the follow-up returns between one and seven cards
                        // later.
                        int randomNumber = randomInRange(1, 8);
                        int myScore = step + randomNumber;
                        // The do-while ends because hasFreePosition guaranteed at least one free
                        // step in the window. For example, at step 45 a draw of 6 gives 51, which
                        // is rejected, and a draw of 3 gives 48, which is accepted if 48 is not
                        // taken.
                        if (myScore < 50) {
                            sameScore = false;
                            // usedPositions.get(j) is unboxed before == compares it with the int
                            // myScore, so this compares numbers, not Integer references.
                            for (int j = 0; j < usedPositions.size(); j++) {
                                if (usedPositions.get(j) == myScore) {
                                    sameScore = true;
                                    break;
                                }
                            }
                            if (!sameScore) {
                                // The step is reserved before the snapshot is queued, so later
                                // scheduling in this or another call cannot pick it again.
                                usedPositions.add(myScore);
                                playerSnapshot.step = myScore;

                                // Names are taken from indices 0 and 1 of the lists shuffled at
                                // the start of this call, the same ones used for the text shown
                                // below, so a follow-up repeats the players of its parent card.
                                if (gameSession.getPlayerCount() == 1) {
                                    if (players.size() >= gameSession.getPlayerCount()) {
                                        if (sideOrder.get(0) == 0) {
                                            playerSnapshot.player1 = teamBPlayers.get(0);
                                        } else
                                            playerSnapshot.player1 = teamAPlayers.get(0);
                                    }
                                } else if (gameSession.getPlayerCount() == 2) {
                                    if (players.size() >= gameSession.getPlayerCount()) {
                                        // For rule type 10 the names come from both teams,
                                        // whichever side sideOrder picked.
                                        if (gameSession.getRuleType() == 10) {
                                            playerSnapshot.player1 = teamAPlayers.get(0);
                                            playerSnapshot.player2 = teamBPlayers.get(0);
                                        } else {
                                            if (sideOrder.get(0) == 0) {
                                                playerSnapshot.player1 = teamBPlayers.get(0);
                                                playerSnapshot.player2 = teamBPlayers.get(1);
                                            } else {
                                                playerSnapshot.player1 = teamAPlayers.get(0);
                                                playerSnapshot.player2 = teamAPlayers.get(1);
                                            }
                                        }
                                    }
                                } else if (gameSession.getPlayerCount() == 3) {
                                    if (players.size() >= gameSession.getPlayerCount()) {
                                        if (gameSession.getRuleType() == 10) {
                                            playerSnapshot.player1 = teamAPlayers.get(0);
                                            playerSnapshot.player2 = teamBPlayers.get(0);
                                            // With a single team B member, the third name comes
                                            // from team A's second entry instead.
                                            if (teamBPlayers.size() > 1) {
                                                playerSnapshot.player3 = teamBPlayers.get(1);
                                            } else {
                                                playerSnapshot.player3 = teamAPlayers.get(1);
                                            }
                                        }
                                    }
                                }
                                // The snapshot is queued even when the player-count check left
                                // player1, player2 or player3 unset.
                                pendingCards.add(playerSnapshot);

                            }
                        } else {
                            // A position of 50 or more counts as taken, which forces another draw.
                            sameScore = true;
                        }

                    } while (sameScore);
                }

                // ruleType selects the rule label and background. When setBackgroundIfMatch
                // returns false, the label is hidden again. Values outside 1 to 25 leave the label
                // and background as they were for the previous card.
                switch ((int) gameSession.getRuleType()) {
                    // Rule types 1, 8, 12, 13, 15, 17, 24 and 25 all hide the label and set
                    // backgrounds[0] directly, without setBackgroundIfMatch.
                    case 1: {
                        titleText.setVisibility(View.GONE);
                        playLayout.setBackgroundResource(backgrounds[0]);
                        break;
                    }
                    // Rule types 2 and 3 share the virus label and backgrounds[2].
                    case 2: {
                        titleText.setVisibility(View.VISIBLE);
                        titleText.setText(resources.getString(R.string.rule_virus));
                        if (!StringUtils.setBackgroundIfMatch(playLayout, backgrounds[2], gameSession, "")) {
                            titleText.setVisibility(View.GONE);
                        }
                        break;
                    }
                    case 3: {
                        titleText.setVisibility(View.VISIBLE);
                        titleText.setText(resources.getString(R.string.rule_virus));
                        if (!StringUtils.setBackgroundIfMatch(playLayout, backgrounds[2], gameSession, "")) {
                            titleText.setVisibility(View.GONE);
                        }
                        break;
                    }
                    // Rule types 4, 14, 16 and 23 share the game label and backgrounds[3].
                    case 4: {
                        titleText.setVisibility(View.VISIBLE);
                        titleText.setText(resources.getString(R.string.rule_game));
                        if (!StringUtils.setBackgroundIfMatch(playLayout, backgrounds[3], gameSession, "")) {
                            titleText.setVisibility(View.GONE);
                        }
                        break;
                    }

                    case 5: {
                        titleText.setVisibility(View.VISIBLE);
                        titleText.setText(resources.getString(R.string.rule_culsec));
                        if (!StringUtils.setBackgroundIfMatch(playLayout, backgrounds[4], gameSession, "")) {
                            titleText.setVisibility(View.GONE);
                        }
                        break;
                    }
                    case 6: {
                        titleText.setVisibility(View.VISIBLE);
                        titleText.setText(resources.getString(R.string.rule_owned));
                        // Rule type 6 uses backgrounds[10], and rule type 7 below uses
                        // backgrounds[11].
                        if (!StringUtils.setBackgroundIfMatch(playLayout, backgrounds[10], gameSession, "")) {
                            titleText.setVisibility(View.GONE);
                        }
                        break;
                    }
                    case 7: {
                        titleText.setVisibility(View.VISIBLE);
                        titleText.setText(resources.getString(R.string.rule_caliente));
                        if (!StringUtils.setBackgroundIfMatch(playLayout, backgrounds[11], gameSession, "")) {
                            titleText.setVisibility(View.GONE);
                        }
                        break;
                    }

                    case 8: {
                        titleText.setVisibility(View.GONE);
                        playLayout.setBackgroundResource(backgrounds[0]);
                        break;
                    }
                    case 9: {
                        titleText.setVisibility(View.VISIBLE);
                        titleText.setText(resources.getString(R.string.rule_grant_violins));
                        if (!StringUtils.setBackgroundIfMatch(playLayout, backgrounds[7], gameSession, "")) {
                            titleText.setVisibility(View.GONE);
                        }
                        break;
                    }
                    // Case 10 sets the label text but not its visibility, so the label shows only
                    // if it was visible after the previous card.
                    case 10: {
                        titleText.setText(resources.getString(R.string.rule_one_for_all));
                        playLayout.setBackgroundResource(backgrounds[9]);
                        break;
                    }

                    // Rule type 11 reuses backgrounds[4], the same as rule type 5, with its own
                    // label.
                    case 11: {
                        titleText.setVisibility(View.VISIBLE);
                        titleText.setText(resources.getString(R.string.rule_champions));
                        if (!StringUtils.setBackgroundIfMatch(playLayout, backgrounds[4], gameSession, "")) {
                            titleText.setVisibility(View.GONE);
                        }
                        break;
                    }

                    case 12: {
                        titleText.setVisibility(View.GONE);
                        playLayout.setBackgroundResource(backgrounds[0]);
                        break;
                    }
                    case 13: {
                        titleText.setVisibility(View.GONE);
                        playLayout.setBackgroundResource(backgrounds[0]);
                        break;
                    }
                    case 14: {
                        titleText.setVisibility(View.VISIBLE);
                        titleText.setText(resources.getString(R.string.rule_game));
                        if (!StringUtils.setBackgroundIfMatch(playLayout, backgrounds[3], gameSession, "")) {
                            titleText.setVisibility(View.GONE);
                        }
                        break;
                    }
                    case 15: {
                        titleText.setVisibility(View.GONE);
                        playLayout.setBackgroundResource(backgrounds[0]);
                        break;
                    }

                    case 16: {
                        titleText.setVisibility(View.VISIBLE);
                        titleText.setText(resources.getString(R.string.rule_game));
                        if (!StringUtils.setBackgroundIfMatch(playLayout, backgrounds[3], gameSession, "")) {
                            titleText.setVisibility(View.GONE);
                        }
                        break;
                    }

                    case 17: {
                        titleText.setVisibility(View.GONE);
                        playLayout.setBackgroundResource(backgrounds[0]);
                        break;
                    }

                    // Rule types 18 to 21 share the challenge label and backgrounds[8].
                    case 18: {
                        titleText.setVisibility(View.VISIBLE);
                        titleText.setText(resources.getString(R.string.rule_challenge));
                        if (!StringUtils.setBackgroundIfMatch(playLayout, backgrounds[8], gameSession, "")) {
                            titleText.setVisibility(View.GONE);
                        }
                        break;
                    }
                    case 19: {
                        titleText.setVisibility(View.VISIBLE);
                        titleText.setText(resources.getString(R.string.rule_challenge));
                        if (!StringUtils.setBackgroundIfMatch(playLayout, backgrounds[8], gameSession, "")) {
                            titleText.setVisibility(View.GONE);
                        }
                        break;
                    }
                    case 20: {
                        titleText.setVisibility(View.VISIBLE);
                        titleText.setText(resources.getString(R.string.rule_challenge));
                        if (!StringUtils.setBackgroundIfMatch(playLayout, backgrounds[8], gameSession, "")) {
                            titleText.setVisibility(View.GONE);
                        }
                        break;
                    }
                    case 21: {
                        titleText.setVisibility(View.VISIBLE);
                        titleText.setText(resources.getString(R.string.rule_challenge));
                        if (!StringUtils.setBackgroundIfMatch(playLayout, backgrounds[8], gameSession, "")) {
                            titleText.setVisibility(View.GONE);
                        }
                        break;
                    }

                    case 22: {
                        titleText.setVisibility(View.VISIBLE);
                        titleText.setText(resources.getString(R.string.rule_piconary));
                        if (!StringUtils.setBackgroundIfMatch(playLayout, backgrounds[5], gameSession, "")) {
                            titleText.setVisibility(View.GONE);
                        }
                        break;
                    }
                    case 23: {
                        titleText.setVisibility(View.VISIBLE);
                        titleText.setText(resources.getString(R.string.rule_game));
                        if (!StringUtils.setBackgroundIfMatch(playLayout, backgrounds[3], gameSession, "")) {
                            titleText.setVisibility(View.GONE);
                        }
                        break;
                    }
                    case 24: {
                        titleText.setVisibility(View.GONE);
                        playLayout.setBackgroundResource(backgrounds[0]);
                        break;
                    }
                    case 25: {
                        titleText.setVisibility(View.GONE);
                        playLayout.setBackgroundResource(backgrounds[0]);
                        break;
                    }
                }

                // Logs the title before %t, "$" and player names are filled in.
                Log.d("MY RUle:: ", "=====================================>>> " + gameSession.getTitle());

                // "$" is replaced with randomInRange(1, 4), so it becomes 1, 2 or 3. For example,
                // "drink $ sips" becomes "drink 2 sips". Each branch draws its own number. The %s
                // slots are then filled with player names in the order passed. A follow-up comes
                // back on whichever side plays, with the saved names already in its title, so on a
                // side with too few players it is shown as it is.
                int playingTeamSize = sideOrder.get(0) == 0 ? teamBPlayers.size() : teamAPlayers.size();
                // A one-player card gets a name only when the playing side has at least one
                // member; otherwise it falls to the last branch, where its %s stays unfilled.
                if (gameSession.getPlayerCount() == 1 && playingTeamSize >= 1) {
                    // %t must be replaced before String.format runs, because String.format would
                    // read %t as the start of a date/time conversion.
                    String newText = gameSession.getTitle().replace("%t", resources.getString(teamIds.get(sideOrder.get(0))));
                    if (sideOrder.get(0) == 0) {
                        playText.setText(String.format(newText.replace("$", "" + randomInRange(1, 4)), teamBPlayers.get(0)));
                    } else {
                        playText.setText(String.format(newText.replace("$", "" + randomInRange(1, 4)), teamAPlayers.get(0)));
                    }
                } else if (gameSession.getPlayerCount() == 2 && players.size() >= 2 && (gameSession.getRuleType() == 10 || playingTeamSize >= 2)) {
                    String newText = gameSession.getTitle().replace("%t", resources.getString(teamIds.get(sideOrder.get(0))));
                    if (gameSession.getRuleType() == 10) {
                        playText.setText(String.format(newText.replace("$", "" + randomInRange(1, 4)), teamAPlayers.get(0), teamBPlayers.get(0)));
                    } else {
                        if (sideOrder.get(0) == 0) {
                            playText.setText(String.format(newText.replace("$", "" + randomInRange(1, 4)), teamBPlayers.get(0), teamBPlayers.get(1)));
                        } else
                            playText.setText(String.format(newText.replace("$", "" + randomInRange(1, 4)), teamAPlayers.get(0), teamAPlayers.get(1)));
                    }
                } else if (gameSession.getPlayerCount() == 3 && players.size() >= 3) {
                    String newText = gameSession.getTitle().replace("%t", resources.getString(teamIds.get(sideOrder.get(0))));
                    if (gameSession.getRuleType() == 10) {
                        if (teamBPlayers.size() > 1) {
                            playText.setText(String.format(newText.replace("$", "" + randomInRange(1, 4)), teamAPlayers.get(0), teamBPlayers.get(0), teamBPlayers.get(1)));
                        } else {
                            playText.setText(String.format(newText.replace("$", "" + randomInRange(1, 4)), teamAPlayers.get(0), teamBPlayers.get(0), teamAPlayers.get(1)));
                        }
                    } else {
                        // This branch shows nothing for three-player cards outside rule type 10
                        // and draws again instead. The inner call shows a card and bumps step, so
                        // this call stops there.
                        playNextCard();
                        return;
                    }

                } else {
                    // The fallback covers other player counts and sides with too few members. No
                    // String.format runs, so any %s stays in the text as written.
                    String newText = gameSession.getTitle().replace("%t", resources.getString(teamIds.get(sideOrder.get(0))));
                    newText = newText.replace("$", "" + randomInRange(1, 4));
                    playText.setText(newText);
                }
                // Restarting the same Animation on the views replays the shake for each new card.
                playText.startAnimation(shakeAnimation);
                if (titleText.getVisibility() == View.VISIBLE) {
                    titleText.startAnimation(shakeAnimation);
                }
                // Integer.valueOf makes remove match the element by value; a bare int would call
                // remove(int) and treat step as an index. The reserved step is freed whether or
                // not its follow-up was found.
                if (usedPositions.contains(step)) {
                    usedPositions.remove(Integer.valueOf(step));
                }
                // step rises only here, after a card is shown, so a tap that found no card replays
                // the same step.
                step++;
            }
        } else {
            // The game-over screen is reached either directly or through the WarNavigator passed
            // to setAdListener.
            if (interstitialAd.isLoaded()) {
                interstitialAd.setAdListener(new WarNavigator(WarActivity.this));

                interstitialAd.show();
            } else {
                // Without a loaded ad the game-over screen opens at once; CLEAR_TOP clears the
                // activities above an existing GameOverActivity in the task.
                Intent proIntent = new Intent(WarActivity.this, GameOverActivity.class);
                proIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(proIntent);
            }
        }
    }

    /**
     * Returns a value from min up to max - 1. For randomInRange(1, 8), Math.random() = 0.99 gives
     * 0.99 * 7 + 1 = 7.93, which casts to 7, and 0.0 gives 1.
     */
    public int randomInRange(int min, int max) {
        double random = Math.random();

        // Generates a number in [min, max)
        return (int) (random * (max - min) + min);
    }

    /**
     * Each call creates a new interstitial, sets its ad unit from resources and starts loading it;
     * isLoaded stays false until that load finishes.
     */
    public void initAds() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_ads));

        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        AdRequest adRequest = new AdRequest(adRequestBuilder);

        // Loading runs in the background, so this returns before the ad is ready.
        interstitialAd.loadAd(adRequest);
    }
}
