package app.update;

import j0.g_2;
import j0.k_2;

import k0.p_2;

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
        j0.e_2 manager = this.plugin.appUpdateManager;
        if (manager != null) {
            // Asks the update service to install the downloaded update
            k_2 service = manager.a;
            String packageName = manager.c.getPackageName();
            p_2 connection = service.a;
            // Without a connection only k_2.c() runs, and no request is posted.
            if (connection == null) {
                k_2.c();
            } else {
                k_2.e.c("completeUpdate(%s)", packageName);
                i0.a_2 taskSource = new i0.a_2();
                g_2 request = new g_2(service, taskSource, taskSource, packageName, 1);
                // The request is wrapped in a second g_2 together with the connection and posted
                // through connection.a().
                g_2 task = new g_2(connection, taskSource, taskSource, request, 2);
                connection.a().post(task);
            }
        }
        return Unit.INSTANCE;
    }
}
