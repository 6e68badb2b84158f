package com.cyrovex.boozeup;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start, not a test: Robolectric, the host here, boots MainApplication from the manifest,
 * sets up the manifest's provider, starts the LAUNCHER activity and prints what the screen shows.
 * Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class, app.getPackageName() + ".lifecycle-process");
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        Robolectric.buildActivity(launcher, launch).setup();
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        System.out.println("[" + launcher.getSimpleName() + "]");
        System.out.println(((TextView) prompt.findViewById(androidx.appcompat.R.id.alertTitle)).getText());
        System.out.println(((TextView) prompt.findViewById(android.R.id.message)).getText());
        System.out.println("[" + prompt.getButton(DialogInterface.BUTTON_NEGATIVE).getText() + "]  ["
                + prompt.getButton(DialogInterface.BUTTON_POSITIVE).getText() + "]");
    }
}
