// Stand-in for Play's update request: kind 1 asks the service (target) to complete the update of
// a package (payload); kind 2 runs a request (payload) through the connection (target).
package j0;

public final class g_2 implements Runnable {
    private final Object target;
    private final Object payload;
    private final int kind;

    public g_2(final Object target, final i0.a_2 source, final i0.a_2 listener, final Object payload, final int kind) {
        this.target = target;
        this.payload = payload;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (kind == 1) {
            ((k_2) target).completedPackages.add((String) payload);
        } else {
            ((Runnable) payload).run();
        }
    }
}
