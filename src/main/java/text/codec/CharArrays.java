/*
 * Helpers for char arrays that accept null: isEmpty treats null as empty, and contains returns
 * false for null and stops scanning at the first match.
 */
package text.codec;

public class CharArrays {

    public static boolean isEmpty(char[] chars) {
        return chars == null || chars.length == 0;
    }

    public static boolean contains(char[] chars, char c) {
        if (chars == null) {
            return false;
        }
        for (char each : chars) {
            if (each == c) {
                return true;
            }
        }
        return false;
    }
}
