// Stand-in for Play's update service: a is its connection (null when the store can't be reached);
// the packages whose update it was asked to complete are kept where a test can read them.
package j0;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public final class k_2 {
    public static final Logger e = new Logger();
    public k0.p_2 a;
    public final List<String> completedPackages = new ArrayList<>();

    public k_2(final k0.p_2 connection) {
        this.a = connection;
    }

    /** No connection to the store: nothing can be asked. */
    public static void c() {
        e.c("%s", "no connection to the update service");
    }

    public static final class Logger {
        public final void c(final String format, final Object... args) {
            Log.i("AppUpdateService", String.format(format, args));
        }
    }
}
