/*
 * Shows a warning dialog at launch that cannot be dismissed and whose strings come from a
 * LocaleHelper-localized context, with the app name formatted into the message. OK goes to
 * ProceedClickListener and the negative button to ExitClickListener, and each receives this
 * activity.
 */
package com.cyrovex.boozeup;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import app.locale.LocaleHelper;

import app.listeners.ExitClickListener;
import app.listeners.PrefsHolder;
import app.listeners.ProceedClickListener;

import io.realm.Realm;

import java.util.Locale;

public class SplashScreenActivity extends AppCompatActivity {

	public PrefsHolder preventionPopup;

	@Override
	public void attachBaseContext(final Context base) {
		super.attachBaseContext(LocaleHelper.Companion
				.setLocale(base, LocaleHelper.Companion
						.getLanguage(base, Locale.getDefault().getLanguage())));
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash_screen);
		preventionPopup = new PrefsHolder(this);
		Realm.init(this);
		// This localized context is separate from the one in attachBaseContext and uses "en" as
		// its fallback; every dialog string is read from it.
		Context context = LocaleHelper.Companion
				.setLocale(SplashScreenActivity.this,
						LocaleHelper.Companion.getLanguage(SplashScreenActivity.this, "en"));
		Resources resources = context.getResources();
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		alertDialogBuilder.setTitle(resources.getString(R.string.prevention_popup_title));
		String message = String.format(resources.getString(R.string.prevention_popup_text), resources.getString(R.string.app_name));
		alertDialogBuilder.setMessage(message);
		// Because the dialog cannot be cancelled, back presses and taps outside it do not dismiss
		// it, so one of the two buttons has to be chosen.
		alertDialogBuilder.setCancelable(false);
		alertDialogBuilder.setPositiveButton(resources.getString(R.string.ok), new ProceedClickListener(SplashScreenActivity.this));
		alertDialogBuilder.setNegativeButton(resources.getString(R.string.prevention_popup_close), new ExitClickListener(SplashScreenActivity.this));
		alertDialogBuilder.show();
	}
}
