package app.listeners;

import com.onesignal.OneSignal;

/**
 * Adds no members of its own; it only supplies a OneSignal.NotificationOpenedHandler instance.
 */
public class PushOpenedHandler implements OneSignal.NotificationOpenedHandler {
}
