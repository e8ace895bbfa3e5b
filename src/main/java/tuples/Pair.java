/*
 * A two-value holder whose fields cannot be reassigned; Maps.of uses first as the key and second
 * as the value.
 */
package tuples;

public final class Pair {
    public final Object first;
    public final Object second;

    public Pair(final Object first, final Object second) {
        this.first = first;
        this.second = second;
    }
}
