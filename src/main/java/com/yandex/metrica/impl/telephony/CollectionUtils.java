/*
 * A stateless helper reached through the shared collectionHelper instance. It gives an Iterable's
 * size when it is a Collection and the caller's default otherwise, and it hands out the immutable
 * empty list.
 */
package com.yandex.metrica.impl.telephony;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

public final class CollectionUtils {
    public static final CollectionUtils collectionHelper = new CollectionUtils();

    private CollectionUtils() { }

    public int collectionSizeOrDefault(Iterable<?> iterable, int defaultSize) {
        return iterable instanceof Collection ? ((Collection<?>) iterable).size() : defaultSize;
    }

    public <T> List<T> emptyList() {
        return Collections.emptyList();
    }
}
