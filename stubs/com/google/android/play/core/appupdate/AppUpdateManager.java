// Stand-in for Play's in-app update manager (an app store is not rebuilt). No update is available
// unless a test's own call to offerUpdate makes one available.
package com.google.android.play.core.appupdate;

import android.app.Activity;
import android.content.Context;

import app.update.InstallStateListener;

import com.google.android.play.core.install.zza;

import java.util.ArrayList;
import java.util.List;

public final class AppUpdateManager {
    public final AppUpdateService updateService;
    public final Context context;
    public final List<InstallStateListener> listeners = new ArrayList<>();
    private boolean flexibleOffered;
    private boolean immediateOffered;

    public AppUpdateManager(final Context context) {
        this.context = context;
        this.updateService = new AppUpdateService(new UpdateServiceConnection());
    }

    /** Makes an update available that allows the given types. */
    public final void offerUpdate(final boolean flexible, final boolean immediate) {
        flexibleOffered = flexible;
        immediateOffered = immediate;
    }

    /** The update info as the store has it now. */
    public final AppUpdateInfo appUpdateInfo() {
        return new AppUpdateInfo(flexibleOffered || immediateOffered, flexibleOffered, immediateOffered);
    }

    public final void registerListener(final InstallStateListener listener) {
        listeners.add(listener);
    }

    /** Reports an install state to every registered listener. */
    public final void report(final zza state) {
        for (InstallStateListener listener : new ArrayList<>(listeners)) {
            listener.onStateUpdate(state);
        }
    }

    /** Starts an update flow of the options' type, when the info allows that type. */
    public static boolean startUpdateFlow(final AppUpdateInfo info, final Activity activity, final AppUpdateOptions options) {
        if (!info.isUpdateTypeAllowed(options.type)) {
            return false;
        }
        // Only records the type; Play would show its update screen here.
        info.startedType = options.type;
        return true;
    }
}
