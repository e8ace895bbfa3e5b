package files;

import java.io.File;

/** A directory that could not be made or used. */
public class DirectoryException extends FileOperationException {
    /**
     * Same message as FileOperationException: the file, an optional arrow to other, and an
     * optional reason.
     */
    public DirectoryException(final File file, final File other, final String reason) {
        super(file, other, reason);
    }
}
