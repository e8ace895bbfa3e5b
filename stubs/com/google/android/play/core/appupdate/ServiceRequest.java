// Stand-in for Play's update request: kind 1 asks the service (target) to complete the update of
// a package (payload); kind 2 runs a request (payload) through the connection (target).
package com.google.android.play.core.appupdate;

import com.google.android.gms.tasks.TaskCompletionSource;

public final class ServiceRequest implements Runnable {
    private final Object target;
    private final Object payload;
    private final int kind;

    public ServiceRequest(final Object target, final TaskCompletionSource source, final TaskCompletionSource listener, final Object payload, final int kind) {
        this.target = target;
        this.payload = payload;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (kind == 1) {
            ((AppUpdateService) target).completedPackages.add((String) payload);
        } else {
            ((Runnable) payload).run();
        }
    }
}
