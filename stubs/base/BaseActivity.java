// Stand-in for Flutter's activity: it keeps the handlers registered under channel names and passes
// each call and listen of the Dart side to the handler of its channel.
package base;

import F0.f_2;
import F0.q_2;

import G0.g_2;
import G0.n_2;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class BaseActivity extends Activity {
    /** Flutter's stream handler of an event channel. */
    public interface StreamHandler {
        void onListen(Object arguments, g_2 events);

        void onCancel(Object arguments);
    }

    public final Map<String, n_2> methodHandlers = new HashMap<>();
    public final Map<String, StreamHandler> streamHandlers = new HashMap<>();

    public final void setMethodCallHandler(final String channel, final n_2 handler) {
        methodHandlers.put(channel, handler);
    }

    public final void setStreamHandler(final String channel, final StreamHandler handler) {
        streamHandlers.put(channel, handler);
    }

    /** A call of the Dart side; not implemented where no handler is registered. */
    public final void invokeMethod(final String channel, final String method, final Object arguments, final q_2 result) {
        n_2 handler = methodHandlers.get(channel);
        if (handler == null) {
            result.b();
        } else {
            handler.v(new f_2(method, arguments), result);
        }
    }

    /** The Dart side starts (events not null) or stops (events null) listening on a channel. */
    public final void listen(final String channel, final g_2 events) {
        StreamHandler handler = streamHandlers.get(channel);
        if (handler != null && events != null) {
            handler.onListen(null, events);
        } else if (handler != null) {
            handler.onCancel(null);
        }
    }
}
