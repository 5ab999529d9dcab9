/*
 * Null-tolerant string helpers. removeChars copies a sequence while skipping every character
 * listed in exceptChars.
 */
package text.codec;

public class StringUtils {
    public static boolean isEmpty(CharSequence s) {
        return (s == null) || (s.length() <= 0);
    }

    public static String toStringOrNull(CharSequence s) {
        return s == null ? null : s.toString();
    }

    public static String removeChars(CharSequence s, char... exceptChars) {
        // With a null input or nothing to remove, the input is returned as a String, or null.
        if (s == null || CharArrays.isEmpty(exceptChars)) {
            return toStringOrNull(s);
        }
        final int n = s.length();
        if (n == 0) {
            return toStringOrNull(s);
        }
        StringBuilder r = newStringBuilder(n);
        // For example, removeChars("a-b-c", '-') yields "abc".
        for (int i = 0; i < n; i++) {
            char c = s.charAt(i);
            if (!CharArrays.contains(exceptChars, c)) {
                r.append(c);
            }
        }
        return r.toString();
    }

    public static StringBuilder newStringBuilder(int size) {
        return new StringBuilder(size);
    }
}
