/*
 * A single null-or-empty check for any CharSequence, treating whitespace as content.
 */
package com.raldalin.jdbusiness.utils;

public class StringUtils {

    /**
     * True for null or "".
     */
    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }
}
