package app.update;

import io.flutter.plugin.common.MethodChannel.Result;

import checks.Checks;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateOptions;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class StartUpdateTask implements Function0<Unit> {
    // 0 starts a flexible update and listens for its install state, otherwise an immediate one
    public final int updateType;
    public final UpdatePlugin plugin;
    public final Result result;

    public StartUpdateTask(UpdatePlugin plugin, Result result, int updateType) {
        this.updateType = updateType;
        this.plugin = plugin;
        this.result = result;
    }

    @Override
    public final Unit invoke() {
        switch (updateType) {
            case 0: {
                // updateType and pendingResult are set before the flow starts, so the listener
                // registered below finds the result to settle.
                plugin.updateType = 0;
                plugin.pendingResult = this.result;
                if (plugin.appUpdateManager != null) {
                    AppUpdateInfo appUpdateInfo = plugin.appUpdateInfo;
                    Checks.checkNotNull(appUpdateInfo);
                    ActivityProvider activityProvider = plugin.activityProvider;
                    Checks.checkNotNull(activityProvider);
                    // The value passed to AppUpdateOptions.defaultOptions matches the
                    // plugin.updateType set above.
                    AppUpdateManager.startUpdateFlow(appUpdateInfo, activityProvider.getActivity(), AppUpdateOptions.defaultOptions(0));
                }
                AppUpdateManager manager = plugin.appUpdateManager;
                if (manager != null && plugin.flexibleStateListener == null) {
                    // Mode 1 forwards install states and also settles pendingResult on status 11
                    // or on a non-zero state.installErrorCode. It is registered once: it reads
                    // pendingResult at each state, so it serves every later start too.
                    plugin.flexibleStateListener = new InstallStateListener(plugin, 1);
                    manager.registerListener(plugin.flexibleStateListener);
                }
                break;
            }
            default: {
                // The immediate path registers no InstallStateListener here.
                plugin.updateType = 1;
                plugin.pendingResult = this.result;
                if (plugin.appUpdateManager != null) {
                    AppUpdateInfo appUpdateInfo = plugin.appUpdateInfo;
                    Checks.checkNotNull(appUpdateInfo);
                    ActivityProvider activityProvider = plugin.activityProvider;
                    Checks.checkNotNull(activityProvider);
                    AppUpdateManager.startUpdateFlow(appUpdateInfo, activityProvider.getActivity(), AppUpdateOptions.defaultOptions(1));
                }
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
