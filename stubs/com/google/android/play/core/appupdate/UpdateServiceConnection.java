// Stand-in for Play's service connection: requests run on the main thread.
package com.google.android.play.core.appupdate;

import android.os.Handler;
import android.os.Looper;

public final class UpdateServiceConnection {
    private final Handler handler = new Handler(Looper.getMainLooper());

    public final Handler handler() {
        return handler;
    }
}
