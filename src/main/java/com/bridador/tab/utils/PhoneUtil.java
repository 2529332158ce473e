package com.bridador.tab.utils;

/**
 * Whether a phone number fits its country's numbering: China (86) 11 digits starting with 1, elsewhere 6 to 15
 * digits.
 */
public class PhoneUtil {

    public static boolean checkPhoneNumber(String phone, int countryCode) {
        if (phone == null || !phone.matches("\\d+")) {
            return false;
        }
        if (countryCode == 86) {
            return phone.length() == 11 && phone.startsWith("1");
        }
        return phone.length() >= 6 && phone.length() <= 15;
    }
}
