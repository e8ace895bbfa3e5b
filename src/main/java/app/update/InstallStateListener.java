package app.update;

import io.flutter.plugin.common.EventChannel.EventSink;

import com.google.android.play.core.install.zza;

/**
 * Forwards install-state updates to installStateSink. When mode is not 0 it also settles
 * plugin.pendingResult.
 */
public final class InstallStateListener {
    // 0: only forwards the install status, otherwise also settles the pending result
    public final int mode;
    public final UpdatePlugin plugin;

    public InstallStateListener(UpdatePlugin plugin, int mode) {
        this.mode = mode;
        this.plugin = plugin;
    }

    public final void onStateUpdate(zza state) {
        switch (mode) {
            case 0: {
                EventSink sink = plugin.installStateSink;
                if (sink != null) {
                    sink.success(state.installStatus);
                }
                break;
            }
            default: {
                int status = state.installStatus;
                EventSink sink = plugin.installStateSink;
                if (sink != null) {
                    sink.success(status);
                }
                // 11: the update has been downloaded
                if (status != 11) {
                    // Other statuses settle the result only when state.installErrorCode is
                    // non-zero. With it at 0 the pending result stays for a later update. It is
                    // cleared after answering, so this listener answers it at most once.
                    if (state.installErrorCode != 0 && plugin.pendingResult != null) {
                        plugin.pendingResult.error("Error during installation", String.valueOf(state.installErrorCode), null);
                        plugin.pendingResult = null;
                        break;
                    }
                } else {
                    if (plugin.pendingResult != null) {
                        plugin.pendingResult.success(null);
                    }
                    plugin.pendingResult = null;
                    break;
                }
                break;
            }
        }
    }
}
