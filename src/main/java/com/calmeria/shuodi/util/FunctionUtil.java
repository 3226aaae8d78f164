package com.calmeria.shuodi.util;

/**
 * Small text helpers.
 */
public class FunctionUtil {

    /**
     * True for null or "".
     */
    public static boolean isEmpty(String str) {
        // Only null and length 0. Whitespace such as " " is not empty.
        return str == null || str.length() == 0;
    }
}
