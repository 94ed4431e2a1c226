/*
 * True for a null or empty collection, so callers need no separate null check.
 */
package com.ks.ksutils;

import java.util.Collection;

public class ListUtils {
    public static boolean isEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }
}
