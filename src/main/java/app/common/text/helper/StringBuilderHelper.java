package app.common.text.helper;

public class StringBuilderHelper {

    public static StringBuilder newBuilder(String str) {
        return new StringBuilder(str);
    }

    public static String concat(String str, String str2) {
        return str + str2;
    }
}
