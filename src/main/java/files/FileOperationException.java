package files;

import java.io.File;
import java.io.IOException;

/** A file operation that failed on file (and other, where there is one) for reason. */
public class FileOperationException extends IOException {
    public final File file;
    public final File other;
    public final String reason;

    public FileOperationException(final File file, final File other, final String reason) {
        // Files a and b with reason "exists" give "a -> b: exists". A null other or a null reason
        // drops that part.
        super(file + (other == null ? "" : " -> " + other) + (reason == null ? "" : ": " + reason));
        this.file = file;
        this.other = other;
        this.reason = reason;
    }
}
