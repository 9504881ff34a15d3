/*
 * Loads native_jc on first class use; three static native methods return strings.
 */
package com.zaldevel.ard.gif.tank.jni;

public class JNI {
    static {
        System.loadLibrary("native_jc");
    }

    public static native String aFromJNI();

    public static native String bFromJNI();

    public static native String cFromJNI();
}
