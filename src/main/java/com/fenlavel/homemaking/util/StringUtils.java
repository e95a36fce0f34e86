/*
 * Two string helpers: a mainland mobile-number pattern check and an MD5 hex digest.
 */
package com.fenlavel.homemaking.util;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class StringUtils {

    /**
     * 大陆手机号: 11位, 1开头, 第二位 3-9
     */
    public static boolean isPhone(String phone) {
        // matches must fit the whole string, so surrounding spaces or a +86 prefix fail; null
        // gives false.
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }

    /**
     * MD5 (UTF-8), 32位小写十六进制
     */
    public static String MD5Encode(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(Charset.forName("UTF-8")));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // b & 0xff turns a negative byte into 0 to 255 so that %02x always gives two
                // digits; for example, -1 becomes ff.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
