// Stand-in for the status bar helper library: paints the window's status bar in a colour darkened by an alpha.
package app.statusbar.util;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

public class StatusBarUtil {

    private static int color = Color.BLACK;
    private static int alpha = 0;

    /** Lets the window draw its own status bar background (API 21+). */
    public static void apply(Activity activity) {
        if (Build.VERSION.SDK_INT < 21) {
            return;
        }
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
    }

    public static void setColor(Activity activity, int statusColor) {
        color = statusColor;
        paint(activity);
    }

    /** alpha 0..255: how far the colour is darkened towards black. */
    public static void setAlpha(Activity activity, int statusAlpha) {
        alpha = statusAlpha;
        paint(activity);
    }

    private static void paint(Activity activity) {
        if (Build.VERSION.SDK_INT < 21) {
            return;
        }
        activity.getWindow().setStatusBarColor(darken(color, alpha));
    }

    private static int darken(int color, int alpha) {
        if (alpha <= 0) {
            return color;
        }
        float keep = 1 - Math.min(alpha, 255) / 255f;
        int red = (int) (Color.red(color) * keep + 0.5f);
        int green = (int) (Color.green(color) * keep + 0.5f);
        int blue = (int) (Color.blue(color) * keep + 0.5f);
        return Color.rgb(red, green, blue);
    }
}
