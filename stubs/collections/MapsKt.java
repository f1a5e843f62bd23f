// Stands in for Kotlin's runtime class kotlin.collections.MapsKt (mapOf), under the name the code imports.
package collections;

import java.util.LinkedHashMap;
import java.util.Map;

import tuples.Pair;

public final class MapsKt {

    // like Kotlin's, the map keeps the pairs' order
    public static Map mapOf(Pair... pairs) {
        Map map = new LinkedHashMap();
        for (Pair pair : pairs) {
            map.put(pair.first, pair.second);
        }
        return map;
    }
}
