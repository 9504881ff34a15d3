// Stand-in for an obfuscated Baidu mobile statistics class: analytics are not rebuilt, so its switch does nothing.
package com.baidu.mobstat;

public class bb {

    public static class c {

        public static void a(boolean enabled) {
        }
    }
}
