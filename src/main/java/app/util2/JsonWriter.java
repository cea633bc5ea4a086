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
            sb.append("\"");
            sb.append(s);
            sb.append("\":");
            if (num == null) {
                sb.append("null");
            } else {
                sb.append("\"");
                sb.append(num);
                sb.append("\"");
            }
            is_first = false;
        }
        sb.append("}");
    }


}
