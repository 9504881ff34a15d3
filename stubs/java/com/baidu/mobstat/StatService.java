// Stand-in for Baidu mobile statistics: analytics are not rebuilt, so these calls do nothing.
package com.baidu.mobstat;

import android.content.Context;

public class StatService {

    public static void setStartType(boolean enabled) {
    }

    public static void autoTrace(Context context) {
    }
}
