package sorting;

import java.util.Comparator;
import java.util.Map;

/** Orders maps by one of their keys; kind 1 orders folder maps by "name". */
public final class KeyComparator implements Comparator {
    public final int kind;

    public KeyComparator(final int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(final Object first, final Object second) {
        // Both "name" values must be present and comparable with each other, or this throws.
        return ((Comparable) ((Map) first).get("name")).compareTo(((Map) second).get("name"));
    }
}
