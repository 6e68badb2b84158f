package com.cyrovex.boozeup;

import android.app.Application;
import android.content.Context;

import androidx.multidex.MultiDex;

import app.listeners.NoOpJCallback;
import app.listeners.NoOpKCallback;
import app.locale.LocaleHelper;

import d.e.b.a.a.b0.c_2;
import d.e.b.a.a.q;
import d.f.i2;

import e.a.s;

import io.realm.Realm;

/**
 * Process-wide setup that runs before any activity is created.
 */
public class MainApplication extends Application {

	public static Context appContext;
	public Thread.UncaughtExceptionHandler previousHandler;
	@Override
	public void attachBaseContext(final Context base) {
		super.attachBaseContext(LocaleHelper.Companion.setLocale(base, LocaleHelper.Companion.getLanguage(base, LocaleHelper.Companion.getLanguage(base, "en"))));
		// Installs the secondary dex files on VMs without native multidex support.
		MultiDex.install(this);
	}
	@Override
	public void onCreate() {
		super.onCreate();
		// appContext stays null until this line runs.
		appContext = getApplicationContext();
		Realm.init(this);
		s.a_2 realmConfiguration = new s.a_2();
		realmConfiguration.a("boozeup.realm");
		realmConfiguration.c(1L);
		Realm.k(realmConfiguration.b());

		i2.F(7, 1);

		i2.f config = i2.I(this);
		config.b(new NoOpJCallback());
		config.c(new NoOpKCallback());
		config.d(true);
		config.a();
		q.p(this, new c_2() {
			@Override
			public void a(d.e.b.a.a.b0.b_2 initializationStatus) {
			}
		});
		new AppOpenManager(this);
		// This replaces the default handler for every thread. It prints the throwable to standard
		// output, then hands it on to the previous handler.
		Thread.UncaughtExceptionHandler unCaughtExp = new ExceptionPrinter();
		getApplicationContext();
		previousHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(unCaughtExp);
	}
	public class ExceptionPrinter implements Thread.UncaughtExceptionHandler {
		@Override
		public void uncaughtException(Thread t, Throwable e) {
			System.out.println(e);
			if (previousHandler != null) {
				previousHandler.uncaughtException(t, e);
			}
		}
	}
}
