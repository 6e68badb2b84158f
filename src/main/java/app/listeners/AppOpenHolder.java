package app.listeners;

import com.cyrovex.boozeup.AppOpenManager;

/**
 * Holds the AppOpenManager given at construction; the field never changes.
 */
public class AppOpenHolder extends d.e.b.a.a.m {

    public final AppOpenManager manager;

    public AppOpenHolder(AppOpenManager manager) {
        this.manager = manager;
    }
}
