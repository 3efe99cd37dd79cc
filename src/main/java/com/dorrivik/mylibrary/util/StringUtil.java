package com.dorrivik.mylibrary.util;

public class StringUtil {

    /**
     * True for null, "" and text of only whitespace.
     */
    public static boolean isBlank(String str) {
        return str == null || str.trim().isEmpty();
    }

    /**
     * Masks the middle four digits of a phone number: 13812345678 gives 138****5678. Anything
     * shorter than 11 characters (null included) is returned as it is.
     */
    public static String settingphone(String phone) {
        if (phone == null || phone.length() < 11) {
            return phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }
}
