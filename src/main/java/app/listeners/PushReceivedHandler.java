package app.listeners;

import com.onesignal.OneSignal;

/**
 * Adds no members of its own; it only supplies a OneSignal.NotificationReceivedHandler instance.
 */
public class PushReceivedHandler implements OneSignal.NotificationReceivedHandler {
}
