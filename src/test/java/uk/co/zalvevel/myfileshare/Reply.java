package uk.co.zalvevel.myfileshare;

import F0.q_2;

/** A reply of the Java side, kept as the Dart side would get it. */
final class Reply implements q_2 {
    String outcome = "waiting";
    Object value;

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
