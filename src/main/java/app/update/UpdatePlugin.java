package app.update;

import F0.f_2;
import F0.q_2;

import G0.g_2;
import G0.n_2;

import base.BaseActivity;

import collections.Maps;

import tuples.Pair;

/**
 * Answers the Dart side's in-app update calls, and sends install states to the Dart side's sink
 * while it listens.
 */
public final class UpdatePlugin implements n_2, BaseActivity.StreamHandler {
    public j0.e_2 appUpdateManager;
    public j0.a_2 appUpdateInfo;
    public ActivityProvider activityProvider;
    // 0 flexible, 1 immediate: the type of the update last started
    public int updateType;
    // The reply of the update start that waits for its outcome
    public q_2 pendingResult;
    public g_2 installStateSink;
    // The mode 1 listener that flexible updates registered with appUpdateManager
    public InstallStateListener flexibleStateListener;

    public UpdatePlugin(ActivityProvider activityProvider) {
        this.activityProvider = activityProvider;
    }

    @Override
    public final void v(f_2 call, q_2 result) {
        String method = call.f == null ? "" : call.f;
        switch (method) {
            case "checkForUpdate":
                if (appUpdateManager == null) {
                    appUpdateManager = new j0.e_2(activityProvider.getActivity());
                    appUpdateManager.b(new InstallStateListener(this, 0));
                }
                appUpdateInfo = appUpdateManager.appUpdateInfo();
                result.d(Maps.of(new Pair("updateAvailable", appUpdateInfo.updateAvailable),
                        new Pair("flexibleUpdateAllowed", appUpdateInfo.flexibleAllowed),
                        new Pair("immediateUpdateAllowed", appUpdateInfo.immediateAllowed)));
                return;
            case "startFlexibleUpdate":
                new StartUpdateTask(this, result, 0).c();
                return;
            case "performImmediateUpdate":
                new StartUpdateTask(this, result, 1).c();
                return;
            case "completeFlexibleUpdate":
                new CompleteUpdateTask(this).c();
                result.d(null);
                return;
            default:
                result.b();
        }
    }

    @Override
    public final void onListen(Object arguments, g_2 events) {
        installStateSink = events;
    }

    @Override
    public final void onCancel(Object arguments) {
        installStateSink = null;
    }
}
