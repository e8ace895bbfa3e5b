// Stand-in for Flutter's event channel: the handler told when the Dart side starts or stops
// listening, and the sink through which native code sends events to that listener.
package io.flutter.plugin.common;

public final class EventChannel {
    private EventChannel() {
    }

    public interface StreamHandler {
        void onListen(Object arguments, EventSink events);

        void onCancel(Object arguments);
    }

    public interface EventSink {
        void success(Object event);
    }
}
