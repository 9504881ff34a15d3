/*
 * Static logging helpers. log builds a tag, either from a positive id or from the caller's class,
 * method and line, and passes it with the message and id to printLog. While enabled is true,
 * printLog checks the id against filterIds.
 */
package app.util;

import android.text.TextUtils;

import androidx.annotation.Nullable;

public class AppLog {

    public static boolean enabled = true;
    /**
     * Empty by default, so printLog returns at once.
     */
    public static int[] filterIds = new int[0];
    public static String tag = "ALLPaly_Log";

    public static String buildTag(int i) {
        if (i > 0) {
            return "「LogUtils:" + i + "」";
        }
        // Frame 0 is buildTag and frame 1 the log method, so frame 2 is the code that called log;
        // the result looks like Caller.method(L:42), prefixed with tag and a colon when tag is
        // non-empty.
        StackTraceElement stackTraceElement = new Throwable().getStackTrace()[2];
        String className = stackTraceElement.getClassName();
        String format = String.format("%s.%s(L:%d)", new Object[]{className.substring(className.lastIndexOf(".") + 1), stackTraceElement.getMethodName(), Integer.valueOf(stackTraceElement.getLineNumber())});
        return TextUtils.isEmpty(tag) ? format : tag + ":" + format;
    }

    public static void log(String message) {
        printLog(buildTag(0), message, 0);
    }

    // only walks the filter list; nothing is written out
    public static void printLog(String tag, String message, @Nullable int id) {
        if (enabled) {
            int[] ids = filterIds;
            if (ids == null || ids.length == 0) {
                return;
            }
            int index = 0;
            while (true) {
                int[] current = filterIds;
                if (index < current.length) {
                    if (current[index] == id) {
                        return;
                    }
                    index++;
                } else {
                    return;
                }
            }
        }
    }

    /**
     * An id of 0 or less falls back to the caller-derived tag.
     */
    public static void log(String message, @Nullable int id) {
        printLog(buildTag(id), message, id);
    }
}
