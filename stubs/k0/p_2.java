// Stand-in for Play's service connection: requests run on the main thread.
package k0;

import android.os.Handler;
import android.os.Looper;

public final class p_2 {
    private final Handler handler = new Handler(Looper.getMainLooper());

    public final Handler a() {
        return handler;
    }
}
