/*
 * Runs WarActivity under Robolectric: the split of stored players into two named teams, the card
 * text in playText on each tap of playLayout, follow-up cards kept as PlayerSnapshot entries in
 * pendingCards, the quit dialog and the end at step 50. Several tests set the activity's fields
 * directly (step, pendingCards) to force a state, then tap once and check the text. Card patterns
 * and extra follow-up cards come from the Store helpers. The ad's show() reports it closed at
 * once, so leaving through the ad completes within the tap or looper idle, and a fresh ad is
 * checked with assertNotSame.
 */
package com.cyrovex.boozeup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import app.listeners.PlayerSnapshot;

import com.google.android.gms.ads.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class WarActivityTest {

    static String text(WarActivity war) {
        return war.playText.getText().toString();
    }

    @Test
    public void teamsAreSplitFromTheStoredPlayersUnderTwoTeamNames() {
        Store.addPlayers("Ann", "Bob", "Cid", "Dee", "Eve");
        WarActivity war = Robolectric.setupActivity(WarActivity.class);

        // Five players split 3 and 2, so team A takes the odd player; sorting both lists joined
        // proves each player is in exactly one team.
        assertEquals(3, war.teamAPlayers.size());
        assertEquals(2, war.teamBPlayers.size());
        List<String> everyone = new ArrayList<>(war.teamAPlayers);
        everyone.addAll(war.teamBPlayers);
        everyone.sort(null);
        assertEquals(Arrays.asList("Ann", "Bob", "Cid", "Dee", "Eve"), everyone);
        // Team B's view lists its players one per line, each followed by a newline, e.g.
        // "Dee\nEve\n".
        assertEquals(String.join("\n", war.teamBPlayers) + "\n", war.teamBNameText.getText().toString());
        assertNotEquals(war.teamAText.getText().toString(), war.teamBText.getText().toString());
        // Team B is named by the first id in teamIds.
        assertEquals(war.getString(war.teamIds.get(0)), war.teamBText.getText().toString());
    }

    @Test
    public void aSinglePlayerMakesTeamAAlone() {
        Store.addPlayers("Ann");
        WarActivity war = Robolectric.setupActivity(WarActivity.class);

        // With one player team B is empty and its name view is hidden.
        assertEquals(Arrays.asList("Ann"), war.teamAPlayers);
        assertTrue(war.teamBPlayers.isEmpty());
        assertEquals(View.GONE, war.teamBNameText.getVisibility());
    }

    @Test
    public void startShowsCardsOfTheWarOrDefaultPackForThePlayingSide() {
        Store.addPlayers("Ann", "Bob", "Cid");
        WarActivity war = Robolectric.setupActivity(WarActivity.class);
        // Start swaps the team screen for the play screen.
        war.startButton.performClick();
        assertEquals(View.VISIBLE, war.playLayout.getVisibility());
        assertEquals(View.GONE, war.teamLayout.getVisibility());

        // Team names are quoted so any regex characters in them match literally, then joined as
        // alternatives for the Store patterns.
        String team = Pattern.quote(war.teamAText.getText().toString()) + "|" + Pattern.quote(war.teamBText.getText().toString());
        List<Pattern> cards = Store.cards("en", "war", "Ann|Bob|Cid", team);
        cards.addAll(Store.cards("en", "default", "Ann|Bob|Cid", team));
        // Each of 39 cards must match some War or default pack pattern with these players and team
        // names.
        for (int step = 1; step < 40; step++) {
            assertTrue(text(war), Store.matchesAny(cards, text(war)));
            war.playLayout.performClick();
        }
    }

    @Test
    public void inAFivePlayerWarEachTapAdvancesOneStepAndTeamCardsNameThePlayingTeam() {
        Store.addPlayers("Ann", "Bob", "Cid", "Dee", "Eve");
        // Two separately set-up games; in each, step is 2 after start and every tap adds exactly
        // 1.
        for (int game = 0; game < 2; game++) {
            WarActivity war = Robolectric.setupActivity(WarActivity.class);
            war.startButton.performClick();
            String teamA = war.teamAText.getText().toString();
            String teamB = war.teamBText.getText().toString();
            for (int step = 2; step < 50; step++) {
                assertEquals(step, war.step);
                // A follow-up names the team of the player it names; a fresh team card, the side playing now.
                boolean teamBPlays = war.sideOrder.get(0) == 0;
                for (String player : war.players) {
                    if (text(war).contains(" " + player + ",")) {
                        teamBPlays = war.teamBPlayers.contains(player);
                    }
                }
                // Only cards that begin with a team name and a colon are checked for naming the
                // playing side.
                if (text(war).startsWith(teamA + ":") || text(war).startsWith(teamB + ":")) {
                    assertTrue(text(war), text(war).startsWith((teamBPlays ? teamB : teamA) + ":"));
                }
                war.playLayout.performClick();
            }
        }
    }

    @Test
    public void aWarFollowUpBringsBackTheSavedNameAndTeamTag() {
        // A follow-up may not come in one game, so up to three games are played; the test returns
        // at the first one checked.
        Store.addPlayers("Ann", "Bob", "Cid", "Dee");
        for (int tries = 0; tries < 3; tries++) {
            WarActivity war = Robolectric.setupActivity(WarActivity.class);
            war.startButton.performClick();
            Map<Integer, PlayerSnapshot> due = new HashMap<>();
            // The tap sits in the loop's update part, so it runs after each step's checks.
            for (int step = 1; step < 50; step++, war.playLayout.performClick()) {
                // The card that warns of defending saves its snapshot last in pendingCards, and
                // its text starts with that snapshot's player1; it is filed under the snapshot's
                // step.
                if (text(war).endsWith("In a few cards you will have to defend your team.")) {
                    PlayerSnapshot saved = war.pendingCards.get(war.pendingCards.size() - 1);
                    assertTrue(text(war).startsWith(saved.player1 + ", "));
                    due.put(saved.step, saved);
                }
                if (text(war).endsWith("sips for your team.")) {
                    // The lookup expects the follow-up one step after the saved step, showing the
                    // saved tag and name with 1 to 3 sips.
                    PlayerSnapshot saved = due.get(war.step - 1);
                    assertTrue(text(war).matches(Pattern.quote(saved.tag + ": " + saved.player1 + ", drink ") + "[123] sips for your team\\."));
                    return;
                }
            }
        }
        throw new AssertionError("no War follow-up card came back in three games");
    }

    /**
     * Replaces pendingCards with one snapshot stamped with the current step, names Ann and Bob, so
     * the next tap shows the follow-up under parentKey.
     */
    static PlayerSnapshot due(WarActivity war, String parentKey, int playerCount) {
        war.pendingCards.clear();
        PlayerSnapshot due = new PlayerSnapshot();
        due.parentKey = parentKey;
        due.step = war.step;
        due.playerCount = playerCount;
        due.player1 = "Ann";
        due.player2 = "Bob";
        war.pendingCards.add(due);
        return due;
    }

    @Test
    public void aFollowUpAtStep49IsShownWithoutSchedulingAnother() {
        Store.addPlayers("Ann", "Bob");
        Store.addFollowUp("last", "again", 0, 1, "Last round");
        WarActivity war = Robolectric.setupActivity(WarActivity.class);
        war.startButton.performClick();
        // 49 is the last step before the end: the follow-up still shows, step reaches 50 and
        // nothing new is queued.
        war.step = 49;
        due(war, "last", 0);
        war.playLayout.performClick();

        assertEquals("Last round", text(war));
        assertTrue(war.pendingCards.isEmpty());
        assertEquals(50, war.step);
    }

    @Test
    public void oneForAllCardsSaveThePlayersTheyShow() {
        Store.addPlayers("Ann", "Bob", "Cid");
        // Rank 0 keeps the titles raw, so their names come from the teams as on a drawn card.
        Store.addFollowUp("two", "duel", 2, 10, "%s against %s");
        Store.addFollowUp("three", "duel", 3, 10, "%s against %s and %s");
        WarActivity war = Robolectric.setupActivity(WarActivity.class);
        war.startButton.performClick();

        // With playerCount 0 the names come from the teams; the snapshot left in pendingCards
        // after the tap records the names the text shows.
        due(war, "two", 0);
        war.playLayout.performClick();
        PlayerSnapshot saved = war.pendingCards.get(0);
        assertEquals(saved.player1 + " against " + saved.player2, text(war));

        due(war, "three", 0);
        war.playLayout.performClick();
        saved = war.pendingCards.get(0);
        assertEquals(saved.player1 + " against " + saved.player2 + " and " + saved.player3, text(war));
    }

    @Test
    public void aFollowUpShowsItsSavedNamesOnASideWithTooFewPlayers() {
        Store.addFollowUp("1", "", 1, 1, "%s, drink again");
        Store.addFollowUp("2", "", 2, 1, "%s and %s, drink again");
        // A one-player War, then three players with one in team B.
        for (String[] joining : new String[][]{{"Ann"}, {"Bob", "Cid"}}) {
            Store.addPlayers(joining);
            WarActivity war = Robolectric.setupActivity(WarActivity.class);
            war.startButton.performClick();
            for (int tries = 0; tries < 10; tries++) {
                due(war, "" + joining.length, joining.length);
                war.playLayout.performClick();
                assertEquals(joining.length == 1 ? "Ann, drink again" : "Ann and Bob, drink again", text(war));
            }
        }
    }

    @Test
    public void theQuitDialogStaysOnNoAndGoesHomeThroughTheAdOnYes() {
        WarActivity war = Robolectric.setupActivity(WarActivity.class);
        // The close icon opens an AlertDialog; its button clicks post work to the main looper, so
        // it is idled before checking.
        war.closeImage.performClick();
        AlertDialog quit = (AlertDialog) ShadowDialog.getLatestDialog();
        quit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(war).getNextStartedActivity());

        war.closeImage.performClick();
        // Held before the tap so the ad that was shown can be told apart from the one loaded
        // after.
        InterstitialAd shown = war.interstitialAd;
        quit = (AlertDialog) ShadowDialog.getLatestDialog();
        quit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MainActivity.class.getName(), shadowOf(war).getNextStartedActivity().getComponent().getClassName());
        assertNotSame(shown, war.interstitialAd);
    }

    @Test
    public void theWarEndsAtStep50ThroughTheAd() {
        Store.addPlayers("Ann", "Bob");
        WarActivity war = Robolectric.setupActivity(WarActivity.class);
        war.startButton.performClick();
        // No tap before step 50 starts an activity; the tap at step 50 shows the ad, whose close
        // opens GameOverActivity.
        while (war.step < 50) {
            assertNull(shadowOf(war).getNextStartedActivity());
            war.playLayout.performClick();
        }
        InterstitialAd shown = war.interstitialAd;
        war.playLayout.performClick();

        assertEquals(GameOverActivity.class.getName(), shadowOf(war).getNextStartedActivity().getComponent().getClassName());
        assertNotSame(shown, war.interstitialAd);
    }
}
