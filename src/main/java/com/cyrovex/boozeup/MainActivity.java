/*
 * Runs the start screen, where players are added by name, stored in the default Realm and shown as
 * tags that can be removed, and where the labels and flag can be switched among fourteen
 * languages. onCreate binds every view, applies the language LocaleHelper reports and then loads
 * the tags. Each add, delete or start click changes the store first and then calls refreshTags,
 * which rebuilds playerNames and the tag list together. playerNames is shared state: a tag's
 * cross-click position is used as an index into it, so it must come from the same refresh that set
 * the tags. The other buttons open the language menu, toggle the keyboard, or start rating, mail
 * and share intents.
 */
package com.cyrovex.boozeup;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.locale.LocaleHelper;

import co.lujun.androidtagview.TagContainerLayout;
import co.lujun.androidtagview.TagView;

import app.listeners.AddMainPlayerTransaction;
import app.listeners.DeletePlayerTransaction;
import app.listeners.Player;

import e.a.m;

import io.realm.Realm;
import io.realm.RealmModel;
import io.realm.RealmResults;
import io.realm.internal.OsResults;
import io.realm.internal.OsSharedRealm;
import io.realm.internal.Table;
import io.realm.internal.TableQuery;
import io.realm.internal.core.DescriptorOrdering;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MainActivity extends AppCompatActivity {

	public ImageView startButton;
	public ImageView settingButton;
	public ImageView addButton;
	public EditText nameField;

	public RelativeLayout languageMenu;
	public RelativeLayout languageButton;
	public RelativeLayout rateButton;
	public RelativeLayout contactUsButton;
	public RelativeLayout shareButton;
	public ImageView countryFlag;
	public ImageView closeButton;
	public ImageView danskButton;
	public ImageView deutschButton;
	public ImageView englishButton;
	public ImageView espanolButton;
	public ImageView suomiButton;
	public ImageView francaisButton;
	public ImageView italianoButton;
	public ImageView japanButton;
	public ImageView koreaButton;
	public ImageView norskBokmalButton;
	public ImageView dutchButton;
	public ImageView portugueseButton;
	public ImageView russianButton;
	public ImageView svenskaButton;

	public TextView languageText;
	public TextView shareText;
	public TextView rateUsText;
	public TextView contactUsText;

	public static final int initialIndex = 0;
	/**
	 * Names in the order they were passed to setTags. Each refreshTags call replaces the list
	 * rather than clearing it, and the field stays null until the first refresh runs.
	 */
	public List<String> playerNames;

	public TagContainerLayout tagContainer;

	/**
	 * try-with-resources closes the instance from Realm.getDefaultInstance() after the transaction, even if the
	 * transaction throws. The listener gets the whole activity rather than the typed text.
	 */
	public static void addPlayer(MainActivity activity) {
		// Callers run refreshTags after this returns, so the new player shows up as a tag.
		try (Realm realm = Realm.getDefaultInstance()) {
			realm.g(new AddMainPlayerTransaction(activity));
		}
	}

	@Override
	public void attachBaseContext(final Context base) {
		// Wraps the base context before any resources are resolved through it, so they follow the
		// LocaleHelper language. The device language is the fallback here, while onCreate's
		// applyLanguage call passes "en".
		super.attachBaseContext(LocaleHelper.Companion.setLocale(base, LocaleHelper.Companion.getLanguage(base, Locale.getDefault().getLanguage())));
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		getSharedPreferences("THE_GREAT_DRINKING_GAME", Context.MODE_PRIVATE).edit();
		startButton = findViewById(R.id.start);
		settingButton = findViewById(R.id.setting);
		addButton = findViewById(R.id.add);
		nameField = findViewById(R.id.name);
		languageMenu = findViewById(R.id.setlanguage);
		languageButton = findViewById(R.id.language);
		rateButton = findViewById(R.id.rate);
		contactUsButton = findViewById(R.id.contactus);
		shareButton = findViewById(R.id.share);
		closeButton = findViewById(R.id.close);
		danskButton = findViewById(R.id.dansk);
		deutschButton = findViewById(R.id.deutsch);
		englishButton = findViewById(R.id.english);
		espanolButton = findViewById(R.id.espanol);
		suomiButton = findViewById(R.id.suomi);
		francaisButton = findViewById(R.id.francais);
		italianoButton = findViewById(R.id.italiano);
		japanButton = findViewById(R.id.japan);
		koreaButton = findViewById(R.id.korea);
		norskBokmalButton = findViewById(R.id.norskbokmal);
		dutchButton = findViewById(R.id.dutch);
		portugueseButton = findViewById(R.id.portugues);
		russianButton = findViewById(R.id.pyccknn);
		svenskaButton = findViewById(R.id.svenska);
		countryFlag = findViewById(R.id.country);
		rateUsText = findViewById(R.id.rateus);
		languageText = findViewById(R.id.languagetext);
		contactUsText = findViewById(R.id.contactustext);
		shareText = findViewById(R.id.sharetext);
		// This call must come after every label and countryFlag are bound, because applyLanguage
		// writes to them. It also hides languageMenu on start.
		applyLanguage(LocaleHelper.Companion.getLanguage(this, "en"));
		// Realm.init comes before refreshTags, whose getDefaultInstance call needs an initialised
		// Realm.
		Realm.init(this);
		tagContainer = findViewById(R.id.tagcontainerLayout1);
		refreshTags();
		// nameField is cleared only after addPlayer and refreshTags. Anything the listener reads
		// from the activity therefore still holds the typed name.
		addButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				addPlayer(MainActivity.this);
				refreshTags();
				nameField.setText("");
			}
		});
		tagContainer.setTheme(-1);
		tagContainer.setScrollContainer(true);
		tagContainer.setOnTagClickListener(new TagView.OnTagClickListener() {
			@Override
			public void a(int position, String text) {
				// ignore
			}

			@Override
			public void onTagCrossClick(int position) {
				// position is an index into playerNames, which refreshTags filled in the same
				// order it gave to setTags. The name, not the position, is passed to
				// DeletePlayerTransaction.
				String playerName = playerNames.get(position);
				try (Realm realm = Realm.getDefaultInstance()) {
					realm.g(new DeletePlayerTransaction(MainActivity.this, playerName));
				}
				// Rebuilding both lists keeps later positions aligned once a tag is gone.
				refreshTags();
			}

			@Override
			public void c(int position, String text) {
				// ignore
			}
		});
		startButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same steps as the add button, so a name still in the field is stored before the
				// game screen opens.
				addPlayer(MainActivity.this);
				refreshTags();
				nameField.setText("");
				Intent activity = new Intent(MainActivity.this, GameModeActivity.class);
				// With FLAG_ACTIVITY_CLEAR_TOP, an existing GameModeActivity in the task is
				// brought forward and the activities above it are finished, instead of stacking a
				// second copy.
				activity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(activity);
			}
		});
		languageButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The menu is hidden again by the close button or by any language choice, since
				// applyLanguage ends by hiding it.
				languageMenu.setVisibility(View.VISIBLE);
			}
		});
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				languageMenu.setVisibility(View.GONE);
			}
		});
		// Each flag button passes its own two-letter code to applyLanguage.
		danskButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				applyLanguage("da");
			}
		});
		deutschButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				applyLanguage("de");
			}
		});
		englishButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				applyLanguage("en");
			}
		});
		espanolButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				applyLanguage("es");
			}
		});
		suomiButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				applyLanguage("fi");
			}
		});
		francaisButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				applyLanguage("fr");
			}
		});
		italianoButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				applyLanguage("it");
			}
		});
		japanButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				applyLanguage("ja");
			}
		});
		koreaButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				applyLanguage("ko");
			}
		});
		norskBokmalButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				applyLanguage("nb");
			}
		});
		dutchButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				applyLanguage("nl");
			}
		});
		portugueseButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				applyLanguage("pt");
			}
		});
		russianButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				applyLanguage("ru");
			}
		});
		svenskaButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				applyLanguage("sv");
			}
		});
		settingButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				InputMethodManager imm = (InputMethodManager)
						getSystemService(INPUT_METHOD_SERVICE);
				// This toggles the keyboard. If the field has focus, the keyboard is hidden and
				// focus dropped; otherwise focus is requested first, because showSoftInput opens
				// the keyboard for the focused view.
				if (nameField.hasFocus()) {

					imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
					nameField.clearFocus();
				} else {
					nameField.requestFocus();
					nameField.setFocusableInTouchMode(true);
					imm.showSoftInput(nameField, InputMethodManager.SHOW_FORCED);
				}
			}
		});
		rateButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The store page is built from getPackageName, so the link follows whatever
				// package the app is installed under.
				startActivity(new Intent(Intent.ACTION_VIEW, Uri
						.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
			}
		});
		contactUsButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// When no app handles a mailto link, startActivity throws
				// ActivityNotFoundException, and the click then does nothing.
				try {
					Intent intent = new Intent(Intent.ACTION_VIEW,
							Uri.parse("mailto:feedback@mail.example"));
					intent.putExtra(Intent.EXTRA_SUBJECT, "Booze Up! FeedBack");
					startActivity(intent);
				} catch (ActivityNotFoundException ignored) {
				}
			}
		});
		shareButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The package name is appended to the share text to form the store link.
				String shareBody = getPackageName();
				try {
					Intent sharingIntent = new Intent(Intent.ACTION_SEND);
					sharingIntent.setType("text/plain");
					sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Booze Up!");
					sharingIntent.putExtra(Intent.EXTRA_TEXT,
							"\nI have found one amazing Drink Dare game with unique features. Try this \nhttps://play.google.com/store/apps/details?id="
							+ shareBody);
					// The chooser lets the user pick the target app; any exception from building
					// or starting it is swallowed.
					startActivity(Intent.createChooser(sharingIntent, "Share via"));
				} catch (Exception ignored) {
				}
			}
		});
	}

	public final void applyLanguage(String lang) {
		// Labels are read from the resources of the context LocaleHelper returns for lang, so the
		// visible text is updated in place on this screen.
		Context context = LocaleHelper.Companion.setLocale(MainActivity.this, lang);
		Resources resources = context.getResources();
		nameField.setHint(resources.getString(R.string.add_player_placeholder));
		languageText.setText(resources.getString(R.string.language));
		shareText.setText(resources.getString(R.string.share));
		rateUsText.setText(resources.getString(R.string.rate_us));
		contactUsText.setText(resources.getString(R.string.contact_us));
		// A code outside this chain leaves countryFlag as it was, though the five labels are still
		// set. For example, "nb" sets the nbflag image and "xx" changes only the text.
		if(lang.equals("en")) {
			countryFlag.setImageResource(R.drawable.app_assets_images_countries_enflag);
		} else if(lang.equals("da")) {
			countryFlag.setImageResource(R.drawable.app_assets_images_countries_daflag);
		} else if(lang.equals("de")) {
			countryFlag.setImageResource(R.drawable.app_assets_images_countries_deflag);
		} else if(lang.equals("es")) {
			countryFlag.setImageResource(R.drawable.app_assets_images_countries_esflag);
		} else if(lang.equals("fi")) {
			countryFlag.setImageResource(R.drawable.app_assets_images_countries_fiflag);
		} else if(lang.equals("fr")) {
			countryFlag.setImageResource(R.drawable.app_assets_images_countries_frflag);
		} else if(lang.equals("it")) {
			countryFlag.setImageResource(R.drawable.app_assets_images_countries_itflag);
		} else if(lang.equals("ja")) {
			countryFlag.setImageResource(R.drawable.app_assets_images_countries_jaflag);
		} else if(lang.equals("ko")) {
			countryFlag.setImageResource(R.drawable.app_assets_images_countries_koflag);
		} else if(lang.equals("nb")) {
			countryFlag.setImageResource(R.drawable.app_assets_images_countries_nbflag);
		} else if(lang.equals("nl")) {
			countryFlag.setImageResource(R.drawable.app_assets_images_countries_nlflag);
		} else if(lang.equals("pt")) {
			countryFlag.setImageResource(R.drawable.app_assets_images_countries_ptflag);
		} else if(lang.equals("ru")) {
			countryFlag.setImageResource(R.drawable.app_assets_images_countries_ruflag);
		} else if(lang.equals("sv")) {
			countryFlag.setImageResource(R.drawable.app_assets_images_countries_svflag);
		}
		languageMenu.setVisibility(View.GONE);
	}

	// Loads all stored players and shows their names as tags.
	public final void refreshTags() {
		try (Realm realm = Realm.getDefaultInstance()) {
			// The callback's realm parameter shadows the outer instance, and every read below goes
			// through the parameter.
			realm.g(new Realm.a_2() {
				@Override
				public void a(Realm realm) {
					realm.a();
					// No descriptors are added before this ordering is handed to
					// nativeCreateResults.
					DescriptorOrdering ordering = new DescriptorOrdering();
					TableQuery query;
					// Only the branch where Player is assignable to RealmModel produces a query; the steps
					// below dereference it.
					if (!RealmModel.class.isAssignableFrom(Player.class)) {
						query = null;
					} else {
						// The query covers the whole Player table, since no conditions are added
						// after nativeWhere.
						Table table = realm.t.b(Player.class).c;
						long nativeWhere = table.nativeWhere(table.l);
						query = new TableQuery(table.m, table, nativeWhere);
					}
					realm.a();
					OsSharedRealm sharedRealm = realm.o;
					query.a();
					long nativeResults = OsResults.nativeCreateResults(sharedRealm.getNativePtr(), query.l, ordering.k);
					OsResults results = new OsResults(sharedRealm, query.k, nativeResults);
					m playersResult = new RealmResults<>(realm, results, Player.class);
					playersResult.j.a();
					OsResults loadedResults = playersResult.m;
					// When loadedResults.p is false, the query is evaluated here and change
					// listeners are notified before iterating.
					if (!loadedResults.p) {
						OsResults.nativeEvaluateQueryIfNeeded(loadedResults.l, false);
						loadedResults.notifyChangeListeners(0L);
					}
					// A fresh list on each call means a cross-click never sees names from an
					// earlier refresh mixed in.
					playerNames = new ArrayList<>();
					OsResults.a_2 iterator = playersResult.new a_2();
					while (iterator.hasNext()) {
						final Player player = (Player) iterator.next();
						playerNames.add(player.getName());
					}
					// setTags receives the same list that onTagCrossClick uses as an index, which
					// keeps tag positions and names matched.
					tagContainer.setTags(playerNames);
				}
			});
		}
	}
}
