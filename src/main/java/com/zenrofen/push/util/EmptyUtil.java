/*
 * Null-or-empty checks for strings, maps and lists, so callers need one test instead of two; null
 * counts as empty.
 */
package com.zenrofen.push.util;

import java.util.List;
import java.util.Map;

public class EmptyUtil {
    public static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    public static boolean isEmpty(Map map) {
        return map == null || map.isEmpty();
    }

    public static boolean isEmpty(List list) {
        return list == null || list.isEmpty();
    }
}
