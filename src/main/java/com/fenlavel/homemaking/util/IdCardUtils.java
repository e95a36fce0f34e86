/*
 * Checks an ID number in a fixed order: length, digits, birth date, region prefix and, for 18
 * characters, the check character. It returns the message of the first failure, or an empty
 * string. A 15-digit number is widened to 17 digits with the century 19 so that the same checks
 * apply, and it has no check character.
 */
package com.fenlavel.homemaking.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 居民身份证号码校验 (GB 11643): 18位, 或旧的15位
 */
public class IdCardUtils {

    /**
     * Weights for the first 17 digits: the digit at position i is multiplied by WEIGHTS[i].
     */
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    /**
     * Indexed by the weighted sum mod 11. Remainder 0 gives 1, remainder 2 gives X and remainder
     * 10 gives 2.
     */
    private static final String CHECK_CODES = "10X98765432";
    /**
     * Commas at both ends of every code make the lookup below exact. Without them, 21 would be
     * found inside the joined 12 and 13.
     */
    private static final String PROVINCES = ",11,12,13,14,15,21,22,23,31,32,33,34,35,36,37,41,42,43,44,45,46,"
            + "50,51,52,53,54,61,62,63,64,65,71,81,82,91,";

    /**
     * @return "" 为有效, 否则为错误信息
     */
    public static String IDCardValidate(String idCard) {
        // Null counts as empty and fails the length check. Uppercasing lets a lowercase x match
        // the check character X.
        String id = idCard == null ? "" : idCard.trim().toUpperCase(Locale.ENGLISH);
        if (id.length() != 15 && id.length() != 18) {
            return "身份证号码长度应该为15位或18位";
        }
        // 15位号码转为18位的前17位: 出生年份补 "19"
        String body = id.length() == 18 ? id.substring(0, 17) : id.substring(0, 6) + "19" + id.substring(6);
        // For 18 characters the check character is left out here, so only that character may be X.
        // For example, 110105710923001 becomes 11010519710923001.
        if (!body.matches("\\d{17}")) {
            return "身份证15位号码都应为数字, 18位号码除最后一位外都应为数字";
        }
        // Characters 6 to 13 of the body hold yyyyMMdd, for example 19710923.
        String birth = body.substring(6, 14);
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH);
        // Strict parsing rejects a date such as 19710231 instead of rolling it over into March.
        format.setLenient(false);
        try {
            Date birthDate = format.parse(birth);
            // Only the year is compared with 1900. A 15-digit number always gets 19xx, so it
            // passes that part.
            if (birthDate.after(new Date()) || Integer.parseInt(birth.substring(0, 4)) < 1900) {
                return "身份证出生日期不在有效范围";
            }
        } catch (ParseException e) {
            return "身份证出生日期无效";
        }
        if (!PROVINCES.contains("," + body.substring(0, 2) + ",")) {
            return "身份证地区编码错误";
        }
        if (id.length() == 18) {
            int sum = 0;
            for (int i = 0; i < 17; i++) {
                sum += (body.charAt(i) - '0') * WEIGHTS[i];
            }
            if (id.charAt(17) != CHECK_CODES.charAt(sum % 11)) {
                return "身份证校验码错误, 不是合法的身份证号码";
            }
        }
        return "";
    }
}
