// Stand-in for Flutter's method call (the host of this code): the method name and its arguments.
package F0;

import java.util.Map;

public final class f_2 {
    public final String f;
    public final Object g;

    public f_2(final String method, final Object arguments) {
        this.f = method;
        this.g = arguments;
    }

    /** The argument under key, or null when there is none. */
    public final Object u(final String key) {
        return g instanceof Map ? ((Map) g).get(key) : null;
    }
}
