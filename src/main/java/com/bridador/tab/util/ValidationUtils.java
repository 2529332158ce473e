package com.bridador.tab.util;

import java.util.regex.Pattern;

/**
 * Checks of what the user types.
 */
public class ValidationUtils {
    private static final Pattern MOBILE = Pattern.compile("^\\+?\\d{5,15}$");

    /**
     * A phone number: 5 to 15 digits, optionally after a "+".
     */
    public static boolean isMobile(String text) {
        return text != null && MOBILE.matcher(text.trim()).matches();
    }
}
