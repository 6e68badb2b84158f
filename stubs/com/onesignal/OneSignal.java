/*
 * Stand-in for OneSignal push: there is no push service here. Initialising keeps the given
 * handlers and settings and connects to nothing.
 */
package com.onesignal;

import android.content.Context;

public class OneSignal {

    /** The settings of the last init() call, or null before it. */
    public static Builder started;

    /** Handles an opened notification. */
    public interface NotificationOpenedHandler {
    }

    /** Handles a received notification. */
    public interface NotificationReceivedHandler {
    }

    /** Sets the log levels; the stand-in logs nothing. */
    public static void setLogLevel(int logLevel, int visualLogLevel) {
    }

    public static Builder startInit(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        public final Context context;
        public NotificationOpenedHandler openedHandler;
        public NotificationReceivedHandler receivedHandler;

        Builder(Context context) {
            this.context = context;
        }

        public Builder setNotificationOpenedHandler(NotificationOpenedHandler handler) {
            openedHandler = handler;
            return this;
        }

        public Builder setNotificationReceivedHandler(NotificationReceivedHandler handler) {
            receivedHandler = handler;
            return this;
        }

        public Builder unsubscribeWhenNotificationsAreDisabled(boolean unsubscribe) {
            return this;
        }

        public void init() {
            started = this;
        }
    }
}
