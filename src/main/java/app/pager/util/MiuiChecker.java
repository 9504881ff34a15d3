/*
 * Reports whether the device defines the ro.miui.ui.version.name system property and caches the
 * answer for the process. On API 26 and above it reads the property through SystemProperties by
 * reflection. Below that, it loads the system build.prop file and checks for the key.
 */
package app.pager.util;

import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

public class MiuiChecker {
    /**
     * Null until the first isMiui call; after that, every call returns the stored value without
     * reading again.
     */
    public static Boolean miuiCache;
    /**
     * Filled only on the pre-26 path. It stays empty if build.prop cannot be read, which makes the
     * check false.
     */
    public static Properties buildProps = new Properties();

    public MiuiChecker() {
    }

    public static boolean isMiui() {
        if (miuiCache != null) {
            return miuiCache.booleanValue();
        } else {
            if (Build.VERSION.SDK_INT >= 26) {
                try {
                    // A missing or empty property gives false. Any reflection failure is caught
                    // below and also cached as false.
                    miuiCache = Boolean.valueOf(!TextUtils.isEmpty((String) Class.forName("android.os.SystemProperties").getDeclaredMethod("get", new Class[]{String.class}).invoke((Object) null, new Object[]{"ro.miui.ui.version.name"})));
                } catch (Exception e) {
                    miuiCache = Boolean.valueOf(false);
                }
            } else {
                // Older systems: read the system build.prop file directly
                FileInputStream inputStream = null;

                try {
                    inputStream = new FileInputStream(new File(Environment.getRootDirectory(), "build.prop"));
                    buildProps.load(inputStream);
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                }

                // Checks only whether the key is present, so a key with an empty value still
                // counts as true.
                miuiCache = Boolean.valueOf(buildProps.containsKey("ro.miui.ui.version.name"));
            }

            return miuiCache.booleanValue();
        }
    }
}
