// Stand-in for the QQ connect SDK's logger under its other name.
package app.qq.log.util;

import com.tencent.open.log.SLog;

public class SdkLog {

    public static void info(String tag, String message) {
        SLog.i(tag, message);
    }
}
