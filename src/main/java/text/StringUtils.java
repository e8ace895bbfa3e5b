package text;

public final class StringUtils {
    private StringUtils() {
    }

    /** Removes every leading and trailing occurrence of c. */
    public static String trim(final String text, final char c) {
        int start = 0;
        // For a text made only of c, start reaches the end and trimEnd gets "". For example,
        // trim("//a/b//", '/') gives "a/b".
        while (start < text.length() && text.charAt(start) == c) {
            start++;
        }
        return trimEnd(text.substring(start), c);
    }

    /** Removes every trailing occurrence of c. */
    public static String trimEnd(final String text, final char c) {
        int end = text.length();
        while (end > 0 && text.charAt(end - 1) == c) {
            end--;
        }
        return text.substring(0, end);
    }

    /** True for null, empty or white space only. */
    public static boolean isBlank(final String text) {
        // Uses String.trim, so only characters up to U+0020 count as blank.
        return text == null || text.trim().isEmpty();
    }

    /** The text after the last c, or missing when text holds no c. */
    public static String substringAfterLast(final String text, final char c, final String missing) {
        // A trailing c gives "", e.g. "a/b/" with '/' gives "".
        int index = text.lastIndexOf(c);
        return index < 0 ? missing : text.substring(index + 1);
    }
}
