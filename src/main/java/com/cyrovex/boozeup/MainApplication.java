/*
 * Sets up process-wide services before any activity runs: the base-context locale, multidex, the
 * default Realm configuration, push notifications, ads, app-open handling and a chained crash
 * handler. In onCreate, Realm.init comes before setDefaultConfiguration, so each later
 * getDefaultInstance opens boozeup.realm at schema version 1.
 */
package com.cyrovex.boozeup;

import android.app.Application;
import android.content.Context;

import androidx.multidex.MultiDex;

import app.listeners.PushOpenedHandler;
import app.listeners.PushReceivedHandler;
import app.locale.LocaleHelper;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.onesignal.OneSignal;

import io.realm.Realm;
import io.realm.RealmConfiguration;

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
		// This static field holds the application context from onCreate on; it is null before
		// that.
		appContext = getApplicationContext();
		Realm.init(this);
		RealmConfiguration.Builder realmConfiguration = new RealmConfiguration.Builder();
		realmConfiguration.name("boozeup.realm");
		realmConfiguration.schemaVersion(1L);
		Realm.setDefaultConfiguration(realmConfiguration.build());

		OneSignal.setLogLevel(7, 1);

		OneSignal.Builder config = OneSignal.startInit(this);
		config.setNotificationOpenedHandler(new PushOpenedHandler());
		config.setNotificationReceivedHandler(new PushReceivedHandler());
		config.unsubscribeWhenNotificationsAreDisabled(true);
		config.init();
		MobileAds.initialize(this, new OnInitializationCompleteListener() {
			@Override
			public void onInitializationComplete(InitializationStatus initializationStatus) {
			}
		});
		new AppOpenManager(this);
		// This replaces the default handler for every thread. It prints the throwable to standard
		// output, then hands it on to the previous handler.
		Thread.UncaughtExceptionHandler unCaughtExp = new ExceptionPrinter();
		getApplicationContext();
		// The earlier handler is captured before the swap. Reading it afterwards would return
		// ExceptionPrinter itself, which would then call itself without end.
		previousHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(unCaughtExp);
	}
	public class ExceptionPrinter implements Thread.UncaughtExceptionHandler {
		@Override
		public void uncaughtException(Thread t, Throwable e) {
			System.out.println(e);
			// There may be no earlier default handler, in which case printing is all that happens.
			if (previousHandler != null) {
				previousHandler.uncaughtException(t, e);
			}
		}
	}
}
