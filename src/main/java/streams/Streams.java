package streams;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class Streams {
    private Streams() {
    }

    /** Copies everything left in input to output and returns the number of bytes. */
    public static long copy(final InputStream input, final OutputStream output) throws IOException {
        // Reads input to its end. Neither stream is closed here.
        return input.transferTo(output);
    }
}
