// Stand-in for Flutter's activity: it keeps the handlers registered under channel names and passes
// each call and listen of the Dart side to the handler of its channel.
package base;

import io.flutter.plugin.common.EventChannel.EventSink;
import io.flutter.plugin.common.EventChannel.StreamHandler;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel.MethodCallHandler;
import io.flutter.plugin.common.MethodChannel.Result;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class BaseActivity extends Activity {
    public final Map<String, MethodCallHandler> methodHandlers = new HashMap<>();
    public final Map<String, StreamHandler> streamHandlers = new HashMap<>();

    public final void setMethodCallHandler(final String channel, final MethodCallHandler handler) {
        methodHandlers.put(channel, handler);
    }

    public final void setStreamHandler(final String channel, final StreamHandler handler) {
        streamHandlers.put(channel, handler);
    }

    /** A call of the Dart side; not implemented where no handler is registered. */
    public final void invokeMethod(final String channel, final String method, final Object arguments, final Result result) {
        MethodCallHandler handler = methodHandlers.get(channel);
        if (handler == null) {
            result.notImplemented();
        } else {
            handler.onMethodCall(new MethodCall(method, arguments), result);
        }
    }

    /** The Dart side starts (events not null) or stops (events null) listening on a channel. */
    public final void listen(final String channel, final EventSink events) {
        StreamHandler handler = streamHandlers.get(channel);
        if (handler != null && events != null) {
            // Arguments always arrive as null here; Flutter passes the Dart side's listen
            // arguments.
            handler.onListen(null, events);
        } else if (handler != null) {
            handler.onCancel(null);
        }
    }
}
