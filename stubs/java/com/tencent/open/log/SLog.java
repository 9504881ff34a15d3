// Stand-in for the QQ connect SDK's logger.
package com.tencent.open.log;

import android.util.Log;

public class SLog {

    public static void i(String tag, String message) {
        Log.i(tag, message);
    }
}
