// Stand-in for Flutter's method call (the host of this code): the method name and its arguments.
package io.flutter.plugin.common;

import java.util.Map;

public final class MethodCall {
    public final String method;
    public final Object arguments;

    public MethodCall(final String method, final Object arguments) {
        this.method = method;
        this.arguments = arguments;
    }

    /** The argument under key, or null when there is none. */
    @SuppressWarnings("unchecked")
    public final <T> T argument(final String key) {
        // A list gives null here; Flutter throws.
        return arguments instanceof Map ? (T) ((Map) arguments).get(key) : null;
    }
}
