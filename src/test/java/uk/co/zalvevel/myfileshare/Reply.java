package uk.co.zalvevel.myfileshare;

import io.flutter.plugin.common.MethodChannel.Result;

/** A reply of the Java side, kept as the Dart side would get it. */
final class Reply implements Result {
    /**
     * Stays "waiting" while a call is unanswered.
     */
    String outcome = "waiting";
    Object value;

    @Override
    public void success(Object value) {
        outcome = "success";
        this.value = value;
    }

    @Override
    public void error(String code, String message, Object details) {
        outcome = "error " + code + ": " + message;
    }

    @Override
    public void notImplemented() {
        outcome = "not implemented";
    }

    @Override
    public String toString() {
        // Tests compare this text, so a success without a value reads "success: null", and error
        // details are dropped.
        return outcome.equals("success") ? "success: " + value : outcome;
    }
}
