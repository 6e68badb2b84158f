/*
 * Stand-in for OneSignal push: there is no push service here. Initialising keeps the given
 * handlers and settings and connects to nothing.
 */
package d.f;

import android.content.Context;

public class i2 {

    /** The settings of the last a() call, or null before it. */
    public static f started;

    /** Handles an opened notification. */
    public interface j {
    }

    /** Handles a received notification. */
    public interface k {
    }

    /** Sets the log levels; the stand-in logs nothing. */
    public static void F(int logLevel, int visualLogLevel) {
    }

    public static f I(Context context) {
        return new f(context);
    }

    public static class f {
        public final Context context;
        public j openedHandler;
        public k receivedHandler;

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
            return this;
        }

        public void a() {
            started = this;
        }
    }
}
