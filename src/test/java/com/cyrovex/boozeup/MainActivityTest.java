/*
 * Tests the home screen: adding and removing players, which it stores and shows as tags, the
 * language menu, the keyboard toggle and the rate, contact and share links. Each test gets a new
 * activity through the field initialiser. Store reads the players back, so both the tags and the
 * stored list are checked. The language test also opens new MainActivity and GameModeActivity
 * instances to show that the choice persists.
 */
package com.cyrovex.boozeup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import co.lujun.androidtagview.TagView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Created, started and resumed before each test, since JUnit builds a new test object for each
     * test method.
     */
    MainActivity home = Robolectric.setupActivity(MainActivity.class);

    void add(String typed) {
        home.nameField.setText(typed);
        home.addButton.performClick();
    }

    /**
     * Reads each tag view's text in container order, giving the names as they are shown.
     */
    List<String> tags() {
        String[] texts = new String[home.tagContainer.getChildCount()];
        for (int i = 0; i < texts.length; i++) {
            texts[i] = ((TagView) home.tagContainer.getChildAt(i)).text.getText().toString();
        }
        return Arrays.asList(texts);
    }

    @Test
    public void addedPlayersAreTrimmedStoredAndShownAsTagsInOrder() {
        // Names are trimmed before they are stored, so "  Ann " becomes "Ann", and tags keep the
        // order in which players were added.
        add("  Ann ");
        add("Bob");
        add("Cid");

        assertEquals(Arrays.asList("Ann", "Bob", "Cid"), tags());
        assertEquals(Arrays.asList("Ann", "Bob", "Cid"), Store.players());
        assertEquals("", home.nameField.getText().toString());
    }

    @Test
    public void blankAndTakenNamesAddNothing() {
        // A blank name trims to empty and stores nothing.
        add("   ");
        assertEquals(0, Store.players().size());

        add("Ann");
        // " Ann" trims to the existing "Ann", so a toast reports it as taken and neither the tags
        // nor the store change.
        add(" Ann");
        assertEquals("Primary Key exists, Press Update instead", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("Ann"), tags());
        assertEquals(Arrays.asList("Ann"), Store.players());
    }

    @Test
    public void tagCrossDeletesThatPlayer() {
        add("Ann");
        add("Bob");
        add("Cid");

        ((TagView) home.tagContainer.getChildAt(1)).cross.performClick();

        // Crossing the middle tag removes Bob from both the tags and the store, and the others
        // keep their order.
        assertEquals(Arrays.asList("Ann", "Cid"), tags());
        assertEquals(Arrays.asList("Ann", "Cid"), Store.players());
    }

    @Test
    public void startStoresTheTypedNameAndOpensGameMode() {
        home.nameField.setText("Dee");
        // Start stores a name still left in the field, so "Dee" is saved without pressing add.
        home.startButton.performClick();

        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(GameModeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Arrays.asList("Dee"), Store.players());
    }

    @Test
    public void eachLanguageShowsItsTextsAndFlagAndIsKept() {
        // The three arrays run in parallel: the button at index i selects the language code and
        // the flag at index i.
        ImageView[] buttons = {home.danskButton, home.deutschButton, home.englishButton, home.espanolButton,
                home.suomiButton, home.francaisButton, home.italianoButton, home.japanButton, home.koreaButton,
                home.norskBokmalButton, home.dutchButton, home.portugueseButton, home.russianButton, home.svenskaButton};
        String[] languages = {"da", "de", "en", "es", "fi", "fr", "it", "ja", "ko", "nb", "nl", "pt", "ru", "sv"};
        int[] flags = {R.drawable.app_assets_images_countries_daflag, R.drawable.app_assets_images_countries_deflag,
                R.drawable.app_assets_images_countries_enflag, R.drawable.app_assets_images_countries_esflag,
                R.drawable.app_assets_images_countries_fiflag, R.drawable.app_assets_images_countries_frflag,
                R.drawable.app_assets_images_countries_itflag, R.drawable.app_assets_images_countries_jaflag,
                R.drawable.app_assets_images_countries_koflag, R.drawable.app_assets_images_countries_nbflag,
                R.drawable.app_assets_images_countries_nlflag, R.drawable.app_assets_images_countries_ptflag,
                R.drawable.app_assets_images_countries_ruflag, R.drawable.app_assets_images_countries_svflag};
        for (int i = 0; i < buttons.length; i++) {
            // Reopens the menu each round because choosing a language closes it.
            home.languageButton.performClick();
            assertEquals(View.VISIBLE, home.languageMenu.getVisibility());
            buttons[i].performClick();

            // Builds the expected texts by resolving the same resources in that language, so no
            // translation is written into the test.
            Context language = texts(languages[i]);
            assertEquals(language.getString(R.string.add_player_placeholder), home.nameField.getHint().toString());
            assertEquals(language.getString(R.string.language), home.languageText.getText().toString());
            assertEquals(language.getString(R.string.share), home.shareText.getText().toString());
            assertEquals(language.getString(R.string.rate_us), home.rateUsText.getText().toString());
            assertEquals(language.getString(R.string.contact_us), home.contactUsText.getText().toString());
            assertEquals(flags[i], shadowOf(home.countryFlag.getDrawable()).getCreatedFromResId());
            assertEquals(View.GONE, home.languageMenu.getVisibility());
            // For every language but English the label must differ from the English one, so a
            // language that shows English texts fails.
            if (!languages[i].equals("en")) {
                assertNotEquals(texts("en").getString(R.string.language), home.languageText.getText().toString());
            }
        }

        home.languageButton.performClick();
        home.deutschButton.performClick();
        // A fresh activity reads the kept choice, so the German texts and flag come back and the
        // game mode screen shows its German title.
        MainActivity again = Robolectric.setupActivity(MainActivity.class);
        assertEquals("Sprache", again.languageText.getText().toString());
        assertEquals(R.drawable.app_assets_images_countries_deflag, shadowOf(again.countryFlag.getDrawable()).getCreatedFromResId());
        assertEquals("Klassisch", Robolectric.setupActivity(GameModeActivity.class).defaultPackTitle.getText().toString());

        again.languageButton.performClick();
        again.closeButton.performClick();
        assertEquals(View.GONE, again.languageMenu.getVisibility());
    }

    /**
     * Uses the same steps as LocaleHelper.setLocale without storing a choice: copy the
     * configuration, set the locale and make a context from it.
     */
    static Context texts(String language) {
        Configuration config = new Configuration(RuntimeEnvironment.getApplication().getResources().getConfiguration());
        config.setLocale(new Locale(language));
        return RuntimeEnvironment.getApplication().createConfigurationContext(config);
    }

    @Test
    public void keyboardButtonTogglesTheKeyboard() {
        InputMethodManager keyboard = (InputMethodManager) home.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The setting button toggles the keyboard: the first press focuses the name field and
        // shows the soft keyboard, and the second hides it.
        home.settingButton.performClick();
        assertTrue(home.nameField.hasFocus());
        assertTrue(shadowOf(keyboard).isSoftInputVisible());

        home.settingButton.performClick();
        assertFalse(shadowOf(keyboard).isSoftInputVisible());
    }

    @Test
    public void rateContactAndShareOpenTheirLinks() {
        home.rateButton.performClick();
        Intent rate = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("http://play.google.com/store/apps/details?id=com.cyrovex.boozeup", rate.getDataString());

        // Contact opens a mailto address; only its scheme is checked.
        home.contactUsButton.performClick();
        Intent contact = shadowOf(home).getNextStartedActivity();
        assertEquals("mailto", contact.getData().getScheme());

        home.shareButton.performClick();
        // Share goes through a chooser that wraps an ACTION_SEND intent whose text ends with the
        // app's package id.
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=com.cyrovex.boozeup"));
    }
}
