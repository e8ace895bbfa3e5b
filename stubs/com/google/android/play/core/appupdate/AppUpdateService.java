// Stand-in for Play's update service: connection is its connection (null when the store can't be reached);
// the packages whose update it was asked to complete are kept where a test can read them.
package com.google.android.play.core.appupdate;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public final class AppUpdateService {
    public static final Logger logger = new Logger();
    public UpdateServiceConnection connection;
    public final List<String> completedPackages = new ArrayList<>();

    public AppUpdateService(final UpdateServiceConnection connection) {
        this.connection = connection;
    }

    /** No connection to the store: nothing can be asked. */
    public static void reportNoConnection() {
        logger.info("%s", "no connection to the update service");
    }

    public static final class Logger {
        public final void info(final String format, final Object... args) {
            Log.i("AppUpdateService", String.format(format, args));
        }
    }
}
