/*
 * Checks phone numbers, 18-character ID numbers and passwords with regular expressions. For IDs it
 * also recomputes the check character from the first 17 digits.
 */
package com.dorleren.baseandroiddevlibrary.utils;

public class ValidateUtils {
    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String ID_CHECK_CODES = "10X98765432";

    /**
     * 手机号：1[3-9] 开头的 11 位数字
     */
    public static boolean isPhoneNum(String phone) {
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }

    /**
     * 18 位居民身份证号，校验 GB 11643 校验码
     */
    public static boolean isIdCard(String idCard) {
        if (idCard == null || !idCard.matches("\\d{17}[\\dXx]")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (idCard.charAt(i) - '0') * ID_WEIGHTS[i];
        }
        // The weighted sum mod 11 indexes the check string: remainder 0 expects 1, 2 expects X and
        // 10 expects 2. Uppercasing the last character lets a lowercase x pass.
        return ID_CHECK_CODES.charAt(sum % 11) == Character.toUpperCase(idCard.charAt(17));
    }

    /**
     * 密码：至少 6 位，只含字母和数字，且两者都有
     */
    public static boolean isLetterDigit(String str) {
        // The two lookaheads require at least one digit and one letter anywhere, and the main
        // class forbids every other character.
        return str != null && str.matches("(?=.*\\d)(?=.*[A-Za-z])[\\dA-Za-z]{6,}");
    }
}
