package app.util;

import android.util.Log;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public abstract class HashUtils {
    /**
     * MD5 hashes a text to a string with length = 32
     *
     * @param text input text
     * @return hex string, or null if MD5 is not available
     */
    public static String md5(String text) {
        MessageDigest md = null;
        try {
            md = MessageDigest.getInstance("MD5");
            // getBytes() uses the platform default charset, so non-ASCII text is hashed in that
            // encoding.
            return compute_md5(md, text.getBytes());
        } catch (NoSuchAlgorithmException e) {
            Log.e("RensaDex", e.getLocalizedMessage());
        }
        return null;
    }

    /**
     * compute md5 hash
     *
     * @param digest MD5 digest
     * @param input  bytes to hash
     * @return zero-padded hex string
     */
    private static String compute_md5(MessageDigest digest, byte[] input) {
        int MD5_MAX_LEN = 32;
        byte[] messageDigest = digest.digest(input);

        // Signum 1 makes the digest read as unsigned. toString(16) drops leading zeros, so a
        // digest starting with byte 0x0a gives only 31 hex digits.
        BigInteger number = new BigInteger(1, messageDigest);
        String md5 = number.toString(16);
        // Left-padding restores the fixed 32-digit length.
        while (md5.length() < MD5_MAX_LEN)
            md5 = "0" + md5;
        return md5;
    }

    public static String reverse(String text) {
        StringBuilder sb = new StringBuilder(text);
        return new String(sb.reverse());
    }
}
