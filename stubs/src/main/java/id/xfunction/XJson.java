// Stand-in for the xfunction library (not served by any registry): written from this project's callers.
package id.xfunction;

/** Builds a JSON-like text of name/value pairs for toString methods. */
public class XJson {

    /** asString("a", 1, "b", "x") gives { "a": 1, "b": "x" }; nested values print their toString. */
    public static String asString(Object... pairs) {
        StringBuilder buf = new StringBuilder("{ ");
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            if (i > 0) buf.append(", ");
            buf.append('"').append(pairs[i]).append("\": ");
            Object value = pairs[i + 1];
            if (value instanceof CharSequence) buf.append('"').append(value).append('"');
            else buf.append(value);
        }
        return buf.append(" }").toString();
    }
}
