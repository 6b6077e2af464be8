package com.cyvalio.sdk.core.collection;

import java.util.Collection;

/**
 * List helpers.
 */
public class ListUtils {

    // null or no elements
    public static boolean isEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }
}
