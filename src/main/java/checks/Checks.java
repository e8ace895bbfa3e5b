/*
 * Static guards that throw NullPointerException, either with no message, with "<expression> must
 * not be null", or with "Parameter specified as non-null is null: <name>". areEqual goes through
 * Objects.equals, so it accepts nulls.
 */
package checks;

import java.util.Objects;

/** Null checks and an equality test for values that the code expects to be present. */
public final class Checks {
    private Checks() {
    }

    public static void checkNotNull(final Object value) {
        if (value == null) {
            throw new NullPointerException();
        }
    }

    public static void checkNotNullValue(final Object value, final String expression) {
        if (value == null) {
            throw new NullPointerException(expression + " must not be null");
        }
    }

    public static void checkNotNullParameter(final Object value, final String name) {
        if (value == null) {
            throw new NullPointerException("Parameter specified as non-null is null: " + name);
        }
    }

    /**
     * Two nulls are equal; a null and a value are not.
     */
    public static boolean areEqual(final Object first, final Object second) {
        return Objects.equals(first, second);
    }
}
