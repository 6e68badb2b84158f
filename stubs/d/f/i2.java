/*
 * Stand-in for OneSignal push: there is no push service here. Initialising keeps the given
 * handlers and settings and connects to nothing.
 */
package d.f;

import android.content.Context;

public class i2 {

    public static int logLevel;
    public static int visualLogLevel;
    /** The settings of the last a() call, or null before it. */
    public static f started;

    /** Handles an opened notification. */
    public interface j {
    }

    /** Handles a received notification. */
    public interface k {
    }

    public static void F(int logLevel, int visualLogLevel) {
        i2.logLevel = logLevel;
        i2.visualLogLevel = visualLogLevel;
    }

    public static f I(Context context) {
        return new f(context);
    }

    public static class f {
        public final Context context;
        public j openedHandler;
        public k receivedHandler;
        public boolean unsubscribeWhenNotificationsAreDisabled;

        f(Context context) {
            this.context = context;
        }

        public f b(j handler) {
            openedHandler = handler;
            return this;
        }

        public f c(k handler) {
            receivedHandler = handler;
            return this;
        }

        public f d(boolean unsubscribe) {
            unsubscribeWhenNotificationsAreDisabled = unsubscribe;
            return this;
        }

        public void a() {
            started = this;
        }
    }
}
