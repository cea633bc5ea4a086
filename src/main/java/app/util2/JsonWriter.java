package app.util2;

import java.util.HashMap;
import java.util.Set;

public abstract class JsonWriter {
    /**
     * Json format string.
     *
     * @param sb  String builder
     * @param map String keys mapped to String values (null values are written as null)
     */
    public static void appendJson(StringBuilder sb, HashMap map) {
        // Commas go only between entries, so an empty map gives "{}".
        boolean is_first = true;
        sb.append("{");
        Set<String> keys = (Set<String>) map.keySet();  //get all keys
        // Key order follows HashMap iteration, which is unspecified.
        for (String s : keys) {
            if (is_first == false) {
                sb.append(",");
            }
            // Values are cast to String, so any other value type throws ClassCastException.
            String num = (String) map.get(s);
            appendQuoted(sb, s);
            sb.append(":");
            if (num == null) {
                sb.append("null");
            } else {
                appendQuoted(sb, num);
            }
            is_first = false;
        }
        sb.append("}");
    }

    /**
     * Writes s as a JSON string: in quotes, with a backslash before a quote or a backslash, and
     * line breaks, tabs and other control characters as escapes.
     */
    static void appendQuoted(StringBuilder sb, String s) {
        sb.append("\"");
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '"' || c == '\\') sb.append('\\').append(c);
            else if (c == '\n') sb.append("\\n");
            else if (c == '\r') sb.append("\\r");
            else if (c == '\t') sb.append("\\t");
            else if (c < 0x20) sb.append(String.format("\\u%04x", (int) c));
            else sb.append(c);
        }
        sb.append("\"");
    }


}
