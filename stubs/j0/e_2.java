// Stand-in for Play's in-app update manager (an app store is not rebuilt). No update is available
// unless a test's own call to offerUpdate makes one available.
package j0;

import android.app.Activity;
import android.content.Context;

import app.update.InstallStateListener;

import com.google.android.play.core.install.zza;

import java.util.ArrayList;
import java.util.List;

public final class e_2 {
    public final k_2 a;
    public final Context c;
    public final List<InstallStateListener> listeners = new ArrayList<>();
    private boolean flexibleOffered;
    private boolean immediateOffered;

    public e_2(final Context context) {
        this.c = context;
        this.a = new k_2(new k0.p_2());
    }

    /** Makes an update available that allows the given types. */
    public final void offerUpdate(final boolean flexible, final boolean immediate) {
        flexibleOffered = flexible;
        immediateOffered = immediate;
    }

    /** The update info as the store has it now. */
    public final a_2 appUpdateInfo() {
        return new a_2(flexibleOffered || immediateOffered, flexibleOffered, immediateOffered);
    }

    public final void b(final InstallStateListener listener) {
        listeners.add(listener);
    }

    /** Reports an install state to every registered listener. */
    public final void report(final zza state) {
        for (InstallStateListener listener : new ArrayList<>(listeners)) {
            listener.onStateUpdate(state);
        }
    }

    /** Starts an update flow of the options' type, when the info allows that type. */
    public static boolean c(final a_2 info, final Activity activity, final m_2 options) {
        if (!info.isAllowed(options.type)) {
            return false;
        }
        info.startedType = options.type;
        return true;
    }
}
