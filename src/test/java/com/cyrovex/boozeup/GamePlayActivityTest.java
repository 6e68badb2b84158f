/*
 * Drives GamePlayActivity through whole games and checks each shown card against the deck in the
 * store. Store adds players and turns stored card titles into regular expressions, so shown text
 * can be matched back to a pack. Tests advance by tapping the background and read public fields
 * such as cardNumber, gameContext, userRules and usedNumbers to check scheduling. Other tests
 * cover a missing pack, typed rules, the player editor, the quit dialog and the end after card 49.
 */
package com.cyrovex.boozeup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.listeners.GameSession;
import app.listeners.PlayerData;

import co.lujun.androidtagview.TagView;

import com.google.android.gms.ads.InterstitialAd;

import io.realm.Realm;
import io.realm.RealmQuery;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class GamePlayActivityTest {

    /**
     * Passes the pack name in the "pack" extra and takes the activity through create, start and
     * resume.
     */
    static GamePlayActivity play(String pack) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GamePlayActivity.class).putExtra("pack", pack);
        return Robolectric.buildActivity(GamePlayActivity.class, intent).setup().get();
    }

    static String text(GamePlayActivity game) {
        return game.playText.getText().toString();
    }

    @Test
    public void aGameShowsCardsOfThePackInTheChosenLanguageWithTheNames() {
        Store.addPlayers("Ann", "Bob", "Cid");
        // Pressing the German button on the home screen keeps "de" as the chosen language, which
        // the game then uses for its cards.
        Robolectric.setupActivity(MainActivity.class).deutschButton.performClick();
        // Names fill %s as an alternation, so shown text such as "Ann, drink 2 sips" matches a
        // title of the form "%s, drink $ sips".
        List<Pattern> german = Store.cards("de", "default", "Ann|Bob|Cid", "");
        GamePlayActivity game = play("default");
        // Checks 39 cards, numbers 1 to 39, and taps to advance after each one.
        for (int card = 1; card < 40; card++) {
            assertTrue(text(game), Store.matchesAny(german, text(game)));
            game.backgroundTap.performClick();
        }
    }

    @Test
    public void aPaidPackGivesWayToDefaultAboutHalfTheTime() {
        Store.addPlayers("Ann");
        List<Pattern> hot = Store.cards("en", "hot", "Ann", "");
        List<Pattern> standard = Store.cards("en", "default", "Ann", "");
        GamePlayActivity game = play("hot");
        int fromHot = 0;
        int fromDefault = 0;
        for (int card = 1; card < 40; card++) {
            // A card counts as hot when it matches any hot title; otherwise it must match a
            // default title. Text matching both is counted as hot.
            boolean isHot = Store.matchesAny(hot, text(game));
            assertTrue(text(game), isHot || Store.matchesAny(standard, text(game)));
            fromHot += isHot ? 1 : 0;
            fromDefault += isHot ? 0 : 1;
            game.backgroundTap.performClick();
        }
        // Requiring more than 5 of each out of 39 leaves wide room for chance, but still fails if
        // either pack never appears.
        assertTrue(fromHot > 5 && fromDefault > 5);
    }

    @Test
    public void theRuleTypePicksTheHeaderAndBackground() {
        Store.addPlayers("Ann", "Bob", "Cid", "Dee");
        Map<Pattern, Long> types = new HashMap<>();
        RealmQuery<GameSession> query = new RealmQuery<>(Realm.getDefaultInstance(), GameSession.class);
        query.b("language", "en");
        query.b("pack_name", "default");
        query.b("parent_key", "");
        for (GameSession card : query.c()) {
            // Quotes the title literally and reopens the quote around each placeholder. For
            // example, "%s drinks $" becomes \Q\E\w+\Q drinks \E[123]\Q\E, so a name is one word
            // and $ is a digit from 1 to 3.
            String shown = Pattern.quote(card.getTitle()).replace("%s", "\\E\\w+\\Q").replace("$", "\\E[123]\\Q");
            // Pattern does not override equals, so each card gets its own entry even when two
            // titles give the same pattern; shown text matching several entries is checked once
            // per entry.
            types.put(Pattern.compile(shown), card.getRuleType());
        }
        // Maps each rule type other than 1 to its header string and background drawable; type 1 is
        // checked separately and has no header.
        Map<Long, Object[]> headers = new HashMap<>();
        headers.put(2L, new Object[]{R.string.rule_virus, R.drawable.gradiantbg2});
        headers.put(4L, new Object[]{R.string.rule_game, R.drawable.gradiantbg3});
        headers.put(5L, new Object[]{R.string.rule_culsec, R.drawable.gradiantbg4});
        headers.put(6L, new Object[]{R.string.rule_owned, R.drawable.gradiantbg10});
        headers.put(7L, new Object[]{R.string.rule_caliente, R.drawable.gradiantbg11});
        GamePlayActivity game = play("default");
        int checked = 0;
        // The tap runs after each pass through the body, so cards 1 to 44 are checked.
        for (int card = 1; card < 45; card++, game.backgroundTap.performClick()) {
            for (Map.Entry<Pattern, Long> type : types.entrySet()) {
                if (!type.getKey().matcher(text(game)).matches()) {
                    continue;
                }
                // Robolectric records the resource a drawable was built from, so the background
                // can be compared with a drawable id.
                int background = shadowOf(game.backgroundTap.getBackground()).getCreatedFromResId();
                if (type.getValue() == 1L) {
                    assertEquals(View.GONE, game.txttitle.getVisibility());
                    assertEquals(R.drawable.gradiantbg, background);
                } else {
                    // A rule type missing from this map gives null here, and indexing it throws.
                    // Every matched card must therefore have type 1 or a type listed above.
                    Object[] header = headers.get(type.getValue());
                    assertEquals(View.VISIBLE, game.txttitle.getVisibility());
                    assertEquals(game.getString((Integer) header[0]), game.txttitle.getText().toString());
                    assertEquals(header[1], background);
                }
                checked++;
            }
        }
        // Counts matches, not cards, and needs more than 20 over 44 cards, so the test cannot pass
        // by matching almost nothing.
        assertTrue(checked > 20);
    }

    @Test
    public void aFollowUpCardComesBackWithTheSameName() {
        Store.addPlayers("Ann", "Bob", "Cid");
        Pattern parent = Pattern.compile("(Ann|Bob|Cid), remember this number: 42\\. In a few cards you will have to say it\\.");
        Pattern followUp = Pattern.compile("(Ann|Bob|Cid), time is up: what was the number\\? If you forgot it, drink [123] sips\\.");
        // Plays up to three games because the parent card is not certain to come up in one game;
        // the first follow-up seen ends the test.
        for (int tries = 0; tries < 3; tries++) {
            GamePlayActivity game = play("default");
            Map<Integer, String> due = new HashMap<>();
            for (int card = 1; card < 50; card++, game.backgroundTap.performClick()) {
                Matcher shown = parent.matcher(text(game));
                if (shown.matches()) {
                    // Takes the last entry of gameContext as the follow-up the parent card just
                    // scheduled.
                    PlayerData scheduled = game.gameContext.get(game.gameContext.size() - 1);
                    // cardNumber is already one past the shown card. The scheduled number must lie
                    // after the shown card and be marked as used.
                    assertTrue(scheduled.cardNumber > game.cardNumber - 1 && game.isNumberUsed(scheduled.cardNumber));
                    // Keys the name the parent showed by the card number its follow-up is due at.
                    due.put(scheduled.cardNumber, shown.group(1));
                }
                Matcher back = followUp.matcher(text(game));
                if (back.matches()) {
                    // cardNumber - 1 is the follow-up's own number, and the name it shows must
                    // equal the one its parent showed.
                    assertEquals(due.get(game.cardNumber - 1), back.group(1));
                    return;
                }
            }
        }
        throw new AssertionError("no follow-up card came back in three games");
    }

    @Test
    public void aCardWithAFollowUpAtCard49IsShownWithoutSchedulingOne() {
        // Adds an English default card with key "again", no names and rule type 1, which follows
        // the card keyed "last".
        Store.addFollowUp("last", "again", 0, 1, "Last round");
        GamePlayActivity game = play("default");
        // Replaces the pending follow-ups with one due at card 49 and sets cardNumber so that the
        // next tap draws card 49, the last one.
        game.gameContext.clear();
        PlayerData due = new PlayerData();
        due.parentKey = "last";
        due.cardNumber = 49;
        game.gameContext.add(due);
        game.cardNumber = 49;
        game.backgroundTap.performClick();

        // The follow-up shows its stored text and gameContext ends empty. cardNumber moves to 50
        // and nothing is scheduled past the end.
        assertEquals("Last round", text(game));
        assertTrue(game.gameContext.isEmpty());
        assertEquals(50, game.cardNumber);
    }

    @Test
    public void aGameOpenedWithoutAPackGoesBackToTheGameModes() {
        Intent noExtras = new Intent(RuntimeEnvironment.getApplication(), GamePlayActivity.class);
        // Neither an intent with no extras nor one with only a "mode" extra has a "pack"; each
        // must open GameModeActivity and finish.
        for (Intent intent : new Intent[]{noExtras, new Intent(noExtras).putExtra("mode", "war")}) {
            GamePlayActivity game = Robolectric.buildActivity(GamePlayActivity.class, intent).setup().get();
            assertEquals(GameModeActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
            assertTrue(game.isFinishing());
        }
    }

    @Test
    public void aTypedRuleIsPlacedOnALaterFreeCardAndShownThere() {
        GamePlayActivity game = play("default");
        // The first add button opens the rule panel; a blank rule is dropped and the panel closes.
        game.addFirstButton.performClick();
        assertEquals(View.VISIBLE, game.addRulesLayout.getVisibility());
        game.ruleName.setText("   ");
        game.submitrule.performClick();
        assertTrue(game.userRules.isEmpty());
        assertEquals(View.GONE, game.addRulesLayout.getVisibility());

        // Marks every number from cardNumber + 1 to cardNumber + 34 as used except 20, leaving 20
        // as the only free card in that range.
        for (int n = game.cardNumber + 1; n < game.cardNumber + 35; n++) {
            if (n != 20) {
                game.usedNumbers.add(n);
            }
        }
        game.ruleName.setText(" Everybody sings a song ");
        game.submitrule.performClick();
        // The trimmed rule is placed on card 20, which the test reads back through getPlayerCount.
        assertEquals(20, game.userRules.get(0).getPlayerCount());

        // With 20 also taken, a second rule finds no free card and is not added.
        game.ruleName.setText("No room left");
        game.submitrule.performClick();
        assertEquals(1, game.userRules.size());

        // Taps until card 20 has been shown, after which cardNumber reads 21.
        while (game.cardNumber <= 20) {
            game.backgroundTap.performClick();
        }
        // The rule is shown trimmed, with no header, and leaves userRules once it has been shown.
        assertEquals("Everybody sings a song", text(game));
        assertEquals(View.GONE, game.txttitle.getVisibility());
        assertTrue(game.userRules.isEmpty());
    }

    @Test
    public void thePlayerEditorAddsAndRemovesPlayersAndDropsTheirFollowUps() {
        Store.addPlayers("Ann", "Bob");
        GamePlayActivity game = play("default");
        // The second add button opens the player editor. The typed name is trimmed, stored and
        // shown as a third tag, and the field is cleared.
        game.addSecondButton.performClick();
        assertEquals(View.VISIBLE, game.topLayout.getVisibility());
        game.playerName.setText(" Cid ");
        game.adds.performClick();
        assertEquals(Arrays.asList("Ann", "Bob", "Cid"), Store.players());
        assertEquals(3, game.mTagContainerLayout.getChildCount());
        assertEquals("", game.playerName.getText().toString());

        // Sets up three pending follow-ups: Bob alone, Ann with Cid, and Cid alone. Crossing the
        // third tag removes Cid, which must drop both entries that name Cid.
        game.gameContext.clear();
        game.gameContext.add(pending("Bob", null, 1));
        game.gameContext.add(pending("Ann", "Cid", 2));
        game.gameContext.add(pending("Cid", null, 1));
        ((TagView) game.mTagContainerLayout.getChildAt(2)).cross.performClick();

        assertEquals(Arrays.asList("Ann", "Bob"), Store.players());
        assertEquals(Arrays.asList("Ann", "Bob"), game.playersList);
        assertEquals(2, game.mTagContainerLayout.getChildCount());
        assertEquals(1, game.gameContext.size());
        // Only Bob's entry remains, so an entry goes when either its first or its second player is
        // removed.
        assertEquals("Bob", game.gameContext.get(0).firstPlayer);

        game.startImage.performClick();
        assertEquals(View.GONE, game.topLayout.getVisibility());
    }

    /**
     * Builds a pending follow-up with parent key "remember", due at card 40, for the given
     * players.
     */
    static PlayerData pending(String first, String second, int count) {
        PlayerData data = new PlayerData();
        data.firstPlayer = first;
        data.secondPlayer = second;
        data.playerCount = count;
        data.parentKey = "remember";
        data.cardNumber = 40;
        return data;
    }

    @Test
    public void theQuitDialogStaysOnNoAndGoesHomeThroughTheAdOnYes() {
        GamePlayActivity game = play("default");
        // The quit dialog's negative button keeps the game open and starts no activity.
        game.closeImage.performClick();
        AlertDialog quit = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(game.getString(R.string.quit_game_title), ((TextView) quit.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        quit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(game).getNextStartedActivity());

        game.closeImage.performClick();
        // Kept before Yes so the test can show that going home replaced the interstitial.
        InterstitialAd shown = game.mInterstitialAd;
        quit = (AlertDialog) ShadowDialog.getLatestDialog();
        quit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MainActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
        assertNotSame(shown, game.mInterstitialAd);
    }

    @Test
    public void theGameEndsAfterCard49ThroughTheAd() {
        Store.addPlayers("Ann", "Bob");
        GamePlayActivity game = play("default");
        // Taps through cards 1 to 49, checking that nothing starts; the next tap, with cardNumber
        // at 50, ends the game.
        while (game.cardNumber < 50) {
            assertNull(shadowOf(game).getNextStartedActivity());
            game.backgroundTap.performClick();
        }
        InterstitialAd shown = game.mInterstitialAd;
        game.backgroundTap.performClick();

        assertEquals(GameOverActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
        assertNotSame(shown, game.mInterstitialAd);
        // Ending the game does not mark 50 as used.
        assertFalse(game.isNumberUsed(50));
    }
}
