package collections;

import java.util.ArrayList;
import java.util.List;

public final class Lists {
    private Lists() {
    }

    /** A new list holding the elements in iteration order. */
    public static List toList(final Iterable iterable) {
        // Always a new mutable ArrayList, even for an empty iterable.
        List list = new ArrayList();
        for (Object element : iterable) {
            list.add(element);
        }
        return list;
    }
}
