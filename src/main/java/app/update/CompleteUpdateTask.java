package app.update;

import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateService;
import com.google.android.play.core.appupdate.ServiceRequest;
import com.google.android.play.core.appupdate.UpdateServiceConnection;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * With no appUpdateManager this does nothing and still returns Unit.INSTANCE.
 */
public final class CompleteUpdateTask implements Function0<Unit> {
    public final UpdatePlugin plugin;

    public CompleteUpdateTask(UpdatePlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public final Unit invoke() {
        AppUpdateManager manager = this.plugin.appUpdateManager;
        if (manager != null) {
            // Asks the update service to install the downloaded update
            AppUpdateService service = manager.updateService;
            String packageName = manager.context.getPackageName();
            UpdateServiceConnection connection = service.connection;
            // Without a connection only AppUpdateService.reportNoConnection() runs, and no
            // request is posted.
            if (connection == null) {
                AppUpdateService.reportNoConnection();
            } else {
                AppUpdateService.logger.info("completeUpdate(%s)", packageName);
                TaskCompletionSource taskSource = new TaskCompletionSource();
                ServiceRequest request = new ServiceRequest(service, taskSource, taskSource, packageName, 1);
                // The request is wrapped in a second ServiceRequest together with the connection
                // and posted through connection.handler().
                ServiceRequest task = new ServiceRequest(connection, taskSource, taskSource, request, 2);
                connection.handler().post(task);
            }
        }
        return Unit.INSTANCE;
    }
}
