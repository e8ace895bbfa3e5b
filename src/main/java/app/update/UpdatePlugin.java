/*
 * Serves the Dart side's in-app update method calls and holds the event sink for install states.
 * The first checkForUpdate makes appUpdateManager from the provider's activity and registers a
 * mode 0 InstallStateListener with it; every check then caches a fresh appUpdateInfo and replies
 * with a three-key map. The start and complete calls hand this plugin to StartUpdateTask or
 * CompleteUpdateTask, so those tasks share its public fields. installStateSink is null before
 * onListen and again after onCancel.
 */
package app.update;

import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.EventChannel.EventSink;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel.MethodCallHandler;
import io.flutter.plugin.common.MethodChannel.Result;

import collections.Maps;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;

import tuples.Pair;

/**
 * Answers the Dart side's in-app update calls, and sends install states to the Dart side's sink
 * while it listens.
 */
public final class UpdatePlugin implements MethodCallHandler, EventChannel.StreamHandler {
    public AppUpdateManager appUpdateManager;
    public AppUpdateInfo appUpdateInfo;
    public ActivityProvider activityProvider;
    // 0 flexible, 1 immediate: the type of the update last started
    public int updateType;
    // The reply of the update start that waits for its outcome
    public Result pendingResult;
    public EventSink installStateSink;
    // The mode 1 listener that flexible updates registered with appUpdateManager
    public InstallStateListener flexibleStateListener;

    public UpdatePlugin(ActivityProvider activityProvider) {
        this.activityProvider = activityProvider;
    }

    @Override
    public final void onMethodCall(MethodCall call, Result result) {
        // A null method name becomes the empty string, which matches no case and falls to
        // notImplemented, where a switch on a null String would throw NullPointerException.
        String method = call.method == null ? "" : call.method;
        switch (method) {
            case "checkForUpdate":
                // The manager and its listener are made once, so later checks reuse them and do
                // not register a second listener.
                if (appUpdateManager == null) {
                    appUpdateManager = new AppUpdateManager(activityProvider.getActivity());
                    appUpdateManager.registerListener(new InstallStateListener(this, 0));
                }
                // Each check replaces the cached info. Maps.of builds a LinkedHashMap, so the
                // reply keeps this key order.
                appUpdateInfo = appUpdateManager.appUpdateInfo();
                result.success(Maps.of(new Pair("updateAvailable", appUpdateInfo.updateAvailable),
                        new Pair("flexibleUpdateAllowed", appUpdateInfo.flexibleAllowed),
                        new Pair("immediateUpdateAllowed", appUpdateInfo.immediateAllowed)));
                return;
            case "startFlexibleUpdate":
                // Mode 0 is flexible and 1 is immediate, as in updateType. The task receives
                // result, so this case sends no reply of its own.
                new StartUpdateTask(this, result, 0).invoke();
                return;
            case "performImmediateUpdate":
                new StartUpdateTask(this, result, 1).invoke();
                return;
            case "completeFlexibleUpdate":
                // Unlike the start calls, this replies success(null) right after invoke, without
                // waiting for the install.
                new CompleteUpdateTask(this).invoke();
                result.success(null);
                return;
            default:
                result.notImplemented();
        }
    }

    @Override
    public final void onListen(Object arguments, EventSink events) {
        // Replaces any earlier sink; arguments are not read.
        installStateSink = events;
    }

    @Override
    public final void onCancel(Object arguments) {
        installStateSink = null;
    }
}
