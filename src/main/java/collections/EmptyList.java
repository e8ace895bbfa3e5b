/*
 * Holds one shared, immutable empty list.
 */
package collections;

import java.util.Collections;
import java.util.List;

public final class EmptyList {
    public static final List VALUE = Collections.EMPTY_LIST;

    private EmptyList() {
    }
}
