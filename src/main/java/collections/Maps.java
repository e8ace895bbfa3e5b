package collections;

import java.util.LinkedHashMap;
import java.util.Map;

import tuples.Pair;

public final class Maps {
    private Maps() {
    }

    /** A map of the pairs, keeping their order. */
    public static Map of(final Pair... pairs) {
        Map map = new LinkedHashMap();
        for (Pair pair : pairs) {
            // A repeated key keeps its first position but takes the last value.
            map.put(pair.first, pair.second);
        }
        return map;
    }
}
