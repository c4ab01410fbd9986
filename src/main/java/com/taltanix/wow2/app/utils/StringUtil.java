/*
 * True only for null or a zero-length string; whitespace counts as non-empty.
 */
package com.taltanix.wow2.app.utils;

public class StringUtil {

    public static boolean isEmpty(String target) {
        return target == null || "".equals(target);
    }

}
