// Stand-in for Flutter's method channel: the handler of a channel's calls, and the reply to a call
// (success, error or not implemented).
package io.flutter.plugin.common;

public final class MethodChannel {
    private MethodChannel() {
    }

    public interface Result {
        void success(Object result);

        void error(String errorCode, String errorMessage, Object errorDetails);

        void notImplemented();
    }

    public interface MethodCallHandler {
        void onMethodCall(MethodCall call, Result result);
    }
}
