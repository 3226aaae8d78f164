package com.calmeria.shuodi.util;

/**
 * Input format checks.
 */
public class MatcherUtil {

    /**
     * A mainland mobile number: 11 digits starting with 1.
     */
    public static boolean isPhone(String phone) {
        // matches needs the whole string, so spaces, dashes or a country prefix fail.
        return phone != null && phone.matches("1\\d{10}");
    }
}
