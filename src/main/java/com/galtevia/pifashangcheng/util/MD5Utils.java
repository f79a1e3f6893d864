/*
 * Hashes the UTF-8 bytes of a text with MD5 and spells the 16 digest bytes as 32 lowercase hex
 * characters.
 */
package com.galtevia.pifashangcheng.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 加密, 返回32位小写十六进制
 */
public class MD5Utils {
    private MD5Utils() {}

    public static String getMD5Code(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder builder = new StringBuilder();
            for (byte b : digest) {
                // Masking turns a signed byte such as -1 into 255, so it prints as ff; %02x pads
                // 0x0a to 0a.
                builder.append(String.format("%02x", b & 0xff));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform ships MD5, so this is not expected in practice.
            throw new IllegalStateException(e);
        }
    }
}
