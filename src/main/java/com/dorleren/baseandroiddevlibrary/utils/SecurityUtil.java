/*
 * Hashes the UTF-8 bytes of a string with SHA-256. A null text throws NullPointerException.
 */
package com.dorleren.baseandroiddevlibrary.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SecurityUtil {
    /**
     * SHA-256，小写十六进制
     */
    public static String sha256Encode(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder builder = new StringBuilder();
            for (byte b : digest) {
                // %02x pads each byte to two digits and formats a negative byte as unsigned, so
                // the byte 0xA5 gives a5 and 0x0F gives 0f, for 64 characters in total.
                builder.append(String.format("%02x", b));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
