// Stand-in for an AndroidX compat helper: permission check and request, handed to the framework.
package a;

import android.app.Activity;
import android.content.Context;

public final class a_2 {
    private a_2() {
    }

    public static int c(final Context context, final String permission) {
        return context.checkSelfPermission(permission);
    }

    public static void D(final Activity activity, final String[] permissions, final int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
