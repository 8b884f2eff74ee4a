/*
 * Computes an HMAC-SHA256 signature of a message under a string secret and returns it as lowercase
 * hex. key is a public, mutable static field that callers can pass in as the secret.
 */
package com.raldalin.jdbusiness.base;

import java.nio.charset.StandardCharsets;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Request signing. Despite the name only HMAC-SHA256 is used.
 */
public class AESUtils {
    // Shared secret of the server; the real value is not part of the tree.
    public static String key = "YOUR_SIGN_KEY";

    /**
     * HMAC-SHA256 of message under secret, as lowercase hex.
     */
    public static String sha256_HMAC(String message, String secret) {
        // Any failure lands in the catch, for example an unavailable algorithm or a null argument,
        // and gives back an empty string instead of an exception.
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            byte[] bytes = mac.doFinal(message.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // Masking with 0xff gives a value from 0 to 255, so each byte prints as exactly
                // two digits (byte -1 becomes "ff"); the 32-byte digest becomes 64 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
