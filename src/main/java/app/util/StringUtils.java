/*
 * Null-tolerant helpers for strings, collections and numbers, plus size and price formatting and
 * the update check. Most of the text helpers reduce to nullToEmpty, and the numeric parsers all go
 * through parseInteger with a fallback.
 */
package app.util;

import android.app.Application;

import com.zaldevel.ard.gif.tank.R;

import java.math.BigDecimal;
import java.util.Collection;

public class StringUtils {

    /**
     * Overloads are chosen by the argument's compile-time type. A String goes here, a Collection
     * goes to the next overload, and anything else falls back to a plain null check.
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean isEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }

    public static boolean isEmpty(Object obj) {
        return obj == null;
    }

    public static boolean isNull(Object obj) {
        return obj == null;
    }

    public static boolean isEmptyList(Collection<?> list) {
        return isEmpty(list);
    }

    public static boolean isNullOrEmpty(Collection<?> list) {
        return isEmpty(list);
    }

    public static boolean isBlank(String str) {
        // Whitespace-only text counts as blank. For example, "  " trims to "", which has length 0.
        return str == null || str.trim().length() == 0;
    }

    public static boolean isEqual(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    public static boolean equals(String a, String b) {
        return isEqual(a, b);
    }

    public static String nullToEmpty(String str) {
        return str == null ? "" : str;
    }

    public static String safeText(String str) {
        return nullToEmpty(str);
    }

    public static String toMessage(String str) {
        return nullToEmpty(str);
    }

    public static String toDisplayText(String str) {
        return nullToEmpty(str);
    }

    public static String formatText(String str) {
        return nullToEmpty(str);
    }

    public static String toText(String str) {
        return nullToEmpty(str);
    }

    public static String toText(int number) {
        return String.valueOf(number);
    }

    public static String toLabel(int number) {
        return String.valueOf(number);
    }

    public static int parseInteger(String str, int def) {
        try {
            // Parsing through BigDecimal accepts decimals and truncates them: " 3.7 " gives 3. Any
            // failure, including a null str, returns def.
            return new BigDecimal(str.trim()).intValue();
        } catch (Exception e) {
            return def;
        }
    }

    public static int parseInt(Object obj) {
        // A null argument becomes the text "null", which fails to parse and yields 0.
        return parseInteger(String.valueOf(obj), 0);
    }

    public static int parseNumber(Object obj) {
        return parseInt(obj);
    }

    public static int toInt(String str) {
        return parseInteger(str, 0);
    }

    public static String formatPrice(String price) {
        return "￥" + nullToEmpty(price);
    }

    public static String formatSize(long size) {
        // Uses 1024-based units. For example, 1023 gives "1023B", 1536 gives "1.50KB", and 1048576
        // gives "1.00MB".
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return String.format("%.2fKB", size / 1024.0);
        }
        return String.format("%.2fMB", size / 1024.0 / 1024.0);
    }

    // 微信授权code,由服务端换取openid
    public static String extractOpenId(String code) {
        // The code is returned unchanged for the server to exchange.
        return code;
    }

    // 服务端版本号大于本地 app_upnum 时需要更新
    public static boolean hasNewVersion(Application application, String serverVersion) {
        // An unreadable local or server value counts as 0. For example, local "12" with server
        // "13" returns true, and server "abc" becomes 0, which returns false.
        int local = parseInteger(application.getString(R.string.app_upnum), 0);
        return parseInteger(serverVersion, 0) > local;
    }
}
