/*
 * Decodes a Base64 string and reads the resulting bytes as UTF-8 text.
 */
package app.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

public abstract class Base64Utils {

    public static String decodeBase64(String sBase64) {
        // Base64.DEFAULT decoding throws IllegalArgumentException on input that is not valid
        // Base64.
        byte[] bytes = Base64.decode(sBase64, Base64.DEFAULT);
        return new String(bytes, StandardCharsets.UTF_8);
    }
}
