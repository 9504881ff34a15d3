/*
 * Small string helpers: one makes a builder seeded with text, and one joins two strings.
 */
package app.common.text.helper;

public class StringBuilderHelper {

    public static StringBuilder newBuilder(String text) {
        return new StringBuilder(text);
    }

    public static String concat(String head, String tail) {
        return head + tail;
    }
}
