/*
 * Treats null, whitespace-only text and empty collections, maps or object arrays as empty. Any
 * other object counts as not empty, primitive arrays included.
 */
package com.quanotra.skuser.utils;

import java.util.Collection;
import java.util.Map;

/**
 * Empty checks for strings, collections, maps and arrays.
 */
public class ValidateHelper {
    public static boolean isEmpty(Object o) {
        if (o == null) {
            return true;
        }
        if (o instanceof CharSequence) {
            // trim drops leading and trailing characters up to a space, so " \t" counts as empty.
            return ((CharSequence) o).toString().trim().length() == 0;
        }
        if (o instanceof Collection) {
            return ((Collection<?>) o).isEmpty();
        }
        if (o instanceof Map) {
            return ((Map<?, ?>) o).isEmpty();
        }
        if (o instanceof Object[]) {
            return ((Object[]) o).length == 0;
        }
        return false;
    }

    public static boolean isNotEmpty(Object o) {
        return !isEmpty(o);
    }
}
