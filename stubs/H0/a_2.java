// Stand-in for an AndroidX compat helper: starts a foreground service through the framework.
package H0;

import android.content.Context;
import android.content.Intent;

public final class a_2 {
    private a_2() {
    }

    public static void z(final Context context, final Intent intent) {
        context.startForegroundService(intent);
    }
}
