/*
 * Full-screen ad content callback that keeps its AppOpenManager but overrides no callback method.
 */
package app.listeners;

import com.cyrovex.boozeup.AppOpenManager;
import com.google.android.gms.ads.FullScreenContentCallback;

public class AppOpenHolder extends FullScreenContentCallback {

    public final AppOpenManager manager;

    public AppOpenHolder(AppOpenManager manager) {
        this.manager = manager;
    }
}
