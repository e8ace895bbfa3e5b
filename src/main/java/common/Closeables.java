package common;

import java.io.Closeable;
import java.util.Collections;
import java.util.List;

public final class Closeables {
    private Closeables() {
    }

    /** Closes after a failure; a failure while closing is added to cause as suppressed. */
    public static void closeFinally(final Closeable closeable, final Throwable cause) {
        try {
            // cause must not be null, or the catch itself throws.
            closeable.close();
        } catch (Throwable closeFailure) {
            // A close failure is only recorded on cause and never thrown from here.
            cause.addSuppressed(closeFailure);
        }
    }

    public static <T> List<T> listOfOne(final T element) {
        // Immutable: set or add on the returned list throws.
        return Collections.singletonList(element);
    }
}
