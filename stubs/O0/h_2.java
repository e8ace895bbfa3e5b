// Stand-in for Kotlin's Unit: the value that a function with nothing to return gives.
package O0;

public final class h_2 {
    public static final h_2 a = new h_2();

    private h_2() {
    }
}
