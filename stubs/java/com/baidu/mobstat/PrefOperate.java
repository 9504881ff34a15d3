// Stand-in for Baidu mobile statistics: analytics are not rebuilt, so the app key is ignored.
package com.baidu.mobstat;

public class PrefOperate {

    public static void setAppKey(String appKey) {
    }
}
