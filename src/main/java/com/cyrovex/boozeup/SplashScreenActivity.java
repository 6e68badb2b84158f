package com.cyrovex.boozeup;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;

import androidx.appcompat.app.AlertController;

import b.b.c.g;
import b.b.c.j;
import b.q.e_2;

import app.listeners.ExitClickListener;
import app.listeners.PrefsHolder;
import app.listeners.ProceedClickListener;

import e.a.o;

import java.util.Locale;

/**
 * First screen. It shows a prompt that offers only proceed and close.
 */
public class SplashScreenActivity extends j {

	public PrefsHolder preventionPopup;

	@Override
	public void attachBaseContext(final Context base) {
		super.attachBaseContext(e_2.a_2
				.c(base, e_2.a_2
						.b(base, Locale.getDefault().getLanguage())));
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash_screen);
		preventionPopup = new PrefsHolder(this);
		o.i(this);
		// The dialog texts come from this derived context, not from the activity's own resources.
		Context context = e_2.a_2
				.c(SplashScreenActivity.this,
						e_2.a_2.b(SplashScreenActivity.this, "en"));
		Resources resources = context.getResources();
		g.a_2 alertDialogBuilder = new g.a_2(this);
		alertDialogBuilder.a.d = resources.getString(R.string.prevention_popup_title);
		// The prevention text may hold at most one format specifier, which is filled with
		// app_name. A second specifier would throw MissingFormatArgumentException.
		String message = String.format(resources.getString(R.string.prevention_popup_text), resources.getString(R.string.app_name));
		AlertController.b_2 alertParams = alertDialogBuilder.a;
		alertParams.f = message;
		alertParams.k = false;
		alertDialogBuilder.c(resources.getString(R.string.ok), new ProceedClickListener(SplashScreenActivity.this));
		alertDialogBuilder.b(resources.getString(R.string.prevention_popup_close), new ExitClickListener(SplashScreenActivity.this));
		alertDialogBuilder.d();
	}
}
