/*
 * Pattern checks for input fields (nickname, ID, password, email, mobile number, a 13-digit
 * number, Wi-Fi keys), plus inclusive range tests and a character stripper for queries. Every is*
 * method goes through validate, which needs the whole string to match and turns any exception, a
 * null input included, into false.
 */
package com.samsung.allsharecontrol.da.util;

import java.io.UnsupportedEncodingException;

public class Validator {
    private static final String REGEX_ASCII = "[0-9a-zA-Z_-]+";
    private static final String REGEX_ASCII_1 = "[0-9a-zA-Z_-]{1}"; // ascii single
    private static final String REGEX_KOREA_1 = "[\\u3131-\\u318E\\uAC00-\\uD7A3]{1}"; // korean single
    private static final String REGEX_HEXA = "[0-9A-Fa-f]+";
    private static final String REGEX_KOREA = "[\\u3131-\\u318E\\uAC00-\\uD7A3]+";
    /**
     * Accepts any alphanumeric string of four or more characters, with no upper bound.
     */
    private static final String REGEX_ID = "[0-9a-zA-Z]{4,}";
    /**
     * Six or more ASCII letters or digits with no upper bound; any symbol is rejected.
     */
    private static final String REGEX_PASSWORD = "[0-9a-zA-Z]{6,}";
    /**
     * Only Hangul jamo or syllables and ASCII letters or digits; isNickname bounds the length
     * separately, in bytes.
     */
    private static final String REGEX_NICKNAME = "([\\u3131-\\u318E\\uAC00-\\uD7A3]|[0-9a-zA-Z])+";
    private static final String REGEX_SN = "[0-9]{13}";
    private static final String REGEX_EMAIL = "([0-9a-zA-Z_-]|\\.)+@([0-9a-zA-Z_-]+)(\\.[0-9a-zA-Z_-]+){1,2}";
    /**
     * Hyphens are required: "010-1234-5678" and "011-123-4567" match, "01012345678" does not.
     */
    private static final String REGEX_MOBILE_NUM = "01(0|1|6|7|9){1}\\-[0-9]{3,4}\\-[0-9]{4}";

    /*
     * Nickname(contain korean)
     */
    public static boolean isNickname(String input) {
        if (validate(input, REGEX_NICKNAME)) {
            // Length counts UTF-8 bytes, where a Hangul syllable takes 3 and an ASCII character 1:
            // two syllables (6 bytes) pass, "abc" (3) fails and six syllables (18) fail.
            int size = getStringByte(input);
            if (size >= 4 && size <= 16) {
                return true;
            }
        }
        return false;
    }

    /**
     * s must not be null, since only the encoding exception is caught; 0 comes back only if UTF-8
     * is unavailable.
     */
    public static int getStringByte(String s) {
        byte[] bytes = null;
        try {
            bytes = s.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
        return bytes == null ? 0 : bytes.length;
    }

    /*
     * Korean(only korean)
     */
    public static boolean isKorean(String input) {
        return validate(input, REGEX_KOREA);
    }

    /*
     * WEP Password for wifi
     */
    public static boolean isWepPassword(String password) {
        boolean result = false;

        if ((password == null) || (password.length() < 5)) {
            return false;
        }

        // Keys made only of hex digits must be 10 or 26 long; other alphanumeric keys must be 5 or
        // 13.
        if (validate(password, REGEX_HEXA)) {
            if ((password.length() == 10) || (password.length() == 26)) {
                result = true;
            }
        } else if (validate(password, "[0-9a-zA-Z]+")) {
            if ((password.length() == 5) || (password.length() == 13)) {
                result = true;
            }
        }
        return result;
    }

    /*
     * WPA Password for wifi
     */
    public static boolean isWpaPassword(String password) {
        boolean result = false;

        if ((password == null) || (password.length() < 8)) {
            return false;
        }
        if (validate(password, "[0-9a-zA-Z]+")) {
            result = true;
        }
        return result;
    }

    public static boolean isSocialNo(String input) {
        return validate(input, REGEX_SN);
    }

    /*
     * Email
     */
    public static boolean isEmail(String input) {
        return validate(input, REGEX_EMAIL);
    }

    /*
     * ID
     */
    public static boolean isId(String input) {
        return validate(input, REGEX_ID);
    }

    /*
     * Password
     */
    public static boolean isPassword(String input) {
        return validate(input, REGEX_PASSWORD);
    }

    /*
     * Mobile Number
     */
    public static boolean isMobileNumber(String input) {
        return validate(input, REGEX_MOBILE_NUM);
    }

    /*
     * Validation
     */
    private static boolean validate(String src, String pattern) {
        boolean flag = false;
        try {
            // String.matches anchors the pattern to the whole string, so "abcd!" fails REGEX_ID
            // even though it starts with four valid characters.
            flag = src.matches(pattern);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * Both bounds are inclusive; if min exceeds max the result is always false.
     */
    public static boolean isRange(int min, int max, int target) {
        return min <= target && target <= max;
    }

    public static boolean isRange(long min, long max, long target) {
        return min <= target && target <= max;
    }

    /**
     * Removes every '?', '*', '(', ')', ',' and space, so "a (b), c?" becomes "abc"; keyword must
     * not be null.
     */
    public static String queryConverter(String keyword) {
        String replaced = keyword.replace("?", "");
        replaced = replaced.replace("*", "");
        replaced = replaced.replace("(", "");
        replaced = replaced.replace(")", "");
        replaced = replaced.replace(",", "");
        replaced = replaced.replace(" ", "");

        return replaced;
    }
}
