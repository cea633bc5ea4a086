package app.util;

public abstract class TextDecoder {
    /**
     * decode text
     *
     * @param text input text to be decoded
     * @param password not used
     * @return decoded result
     */
    public static String decodeText(String text, String password) {
        // The last seven characters are a tag and the rest is the payload. Text shorter than seven
        // characters throws StringIndexOutOfBoundsException.
        String hash = text.substring(text.length() - 7);
        String hash_reverse = HashUtils.reverse(shiftText(hash));
        String hash_decode = Base64Utils.decodeBase64(hash_reverse);

        String chk = "321WLmT"; // the check string

        String chk_reverse = Base64Utils.decodeBase64(HashUtils.reverse(shiftText(chk)));

        // A matching tag selects shift-then-reverse. Otherwise the payload is reversed first, so
        // its shift key comes from its last three characters.
        if (hash_decode.equals(chk_reverse)) {
            String holder = text.substring(0, text.length() - 7);
            String holder_reverse = HashUtils.reverse(shiftText(holder));
            return Base64Utils.decodeBase64(holder_reverse);
        }
        //alternative decoding method
        String holder = text.substring(0, text.length() - 7);
        String holder_reverse = shiftText(HashUtils.reverse(holder));

        return Base64Utils.decodeBase64(holder_reverse);
    }

    /**
     * shift back the letters and digits of mString by the key held in its first three characters
     *
     * @param mString input mString
     * @return shifted mString
     */
    public static String shiftText(String mString) {
        // Three characters form the key, so at least one more is needed for any output. Null and
        // short input both give "".
        if (mString == null || mString.length() < 4)
            return "";

        int[] shift = new int[3];
        for (int i = 0; i < 3; i++) {
            char ch = mString.charAt(i);
            // Each key character gives its offset from '0'. Key "123" gives shifts 1, 2 and 3, so
            // "123bcd" becomes "aaa".
            shift[i] = ((int) ch) - 48;
        }

        StringBuilder sb = new StringBuilder();
        int pos = 0;
        for (int i = 3; i < mString.length(); i++) {
            int ch = mString.charAt(i);
            boolean isUpperCase = (ch >= 65 && ch <= 90);
            boolean isLowerCase = (ch >= 97 && ch <= 122);
            boolean isNumber = (ch >= 48 && ch <= 57);
            if (isUpperCase || isLowerCase) {
                int start = isUpperCase ? 65 : 97;
                ch = ch - start - shift[pos];
                // A single wrap keeps the result in range only for shifts from 0 to 26 for letters
                // and 0 to 10 for digits.
                if (ch < 0)
                    ch = ch + 26;
                ch = ch + start;
            }
            if (isNumber) {
                ch = ch - 48 - shift[pos];
                if (ch < 0)
                    ch = ch + 10;
                ch = ch + 48;
            }
            // Characters other than ASCII letters and digits pass through unchanged.
            sb.append(Character.toString((char) ch));
            // The key position advances on every payload character, changed or not, cycling
            // through the three shifts.
            pos++;
            pos = pos % 3;
        }
        return sb.toString();
    }
}
