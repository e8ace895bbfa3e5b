package uk.co.zalvevel.myfileshare;

import F0.q_2;

import java.util.HashMap;
import java.util.Map;

/** Plays the Dart side: sends a call through BaseActivity and keeps the reply. */
final class Reply implements q_2 {
    String outcome = "waiting";
    Object value;

    /** Sends method with its arguments, given as key, value, key, value... */
    static Reply call(MainActivity activity, String channel, String method, Object... keysAndValues) {
        Map<Object, Object> arguments = new HashMap<>();
        for (int index = 0; index + 1 < keysAndValues.length; index += 2) {
            arguments.put(keysAndValues[index], keysAndValues[index + 1]);
        }
        Reply reply = new Reply();
        activity.invokeMethod(channel, method, arguments, reply);
        return reply;
    }

    @Override
    public void d(Object value) {
        outcome = "success";
        this.value = value;
    }

    @Override
    public void a(String code, String message, Object details) {
        outcome = "error " + code + ": " + message;
    }

    @Override
    public void b() {
        outcome = "not implemented";
    }

    @Override
    public String toString() {
        return outcome.equals("success") ? "success: " + value : outcome;
    }
}
