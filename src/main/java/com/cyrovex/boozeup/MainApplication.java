package com.cyrovex.boozeup;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

import b.q.e_2;

import app.game.listeners.PushOpenedHandler;
import app.game.listeners.PushReceivedHandler;

import d.e.b.a.a.b0.c_2;
import d.e.b.a.a.q;
import d.f.i2;

import e.a.o;
import e.a.s;

import java.io.File;

/**
 * Process-wide setup that runs before any activity is created.
 */
public class MainApplication extends Application {

	public static Context appContext;
	@Override
	public void attachBaseContext(final Context base) {
		super.attachBaseContext(e_2.a_2.c(base, e_2.a_2.b(base, e_2.a_2.b(base, "en"))));
		// Installs the secondary dex files on VMs without native multidex support.
		Log.i("MultiDex", "Installing application");
		String message;
		if (e_2.b) {
			message = "VM has multidex support, MultiDex support library is disabled.";
		} else {
			try {
				ApplicationInfo applicationInfo;
				try {
					applicationInfo = getApplicationInfo();
				} catch (RuntimeException e) {
					Log.w("MultiDex",
							"Failure while trying to obtain ApplicationInfo from Context. Must be running in test mode. Skip patching.",
							e);
					applicationInfo = null;
				}
				// Returning here skips both the install and the final log line.
				if (applicationInfo == null) {
					Log.i("MultiDex",
							"No ApplicationInfo available, i.e. running on a test Context: MultiDex support library is disabled.");
					return;
				}
				e_2.c(this, new File(applicationInfo.sourceDir), new File(applicationInfo.dataDir), "secondary-dexes",
						"", true);
				message = "install done";
			} catch (Exception e) {
				Log.e("MultiDex", "MultiDex installation failure", e);
				throw new RuntimeException("MultiDex installation failed (" + e.getMessage() + ").");
			}
		}
		Log.i("MultiDex", message);
	}
	@Override
	public void onCreate() {
		super.onCreate();
		// appContext stays null until this line runs.
		appContext = getApplicationContext();
		o.i(this);
		s.a_2 realmConfiguration = new s.a_2();
		realmConfiguration.a("boozeup.realm");
		realmConfiguration.c(1L);
		o.k(realmConfiguration.b());

		i2.F(7, 1);

		i2.f config = i2.I(this);
		config.b(new PushOpenedHandler());
		config.c(new PushReceivedHandler());
		config.d(true);
		config.a();
		q.p(this, new c_2() {
			@Override
			public void a(d.e.b.a.a.b0.b_2 initializationStatus) {
			}
		});
		new AppOpenManager(this);
		// This replaces the default handler for every thread. It only prints the throwable to
		// standard output; the previous handler is never called.
		Thread.UncaughtExceptionHandler unCaughtExp = new ExceptionPrinter();
		getApplicationContext();
		Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(unCaughtExp);
	}
	public class ExceptionPrinter implements Thread.UncaughtExceptionHandler {
		@Override
		public void uncaughtException(Thread t, Throwable e) {
			System.out.println(e);
		}
	}
}
