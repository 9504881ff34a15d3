// Stand-in for the toast library's facade: holds the toast, its style and controller, and shows short texts.
package app.toast.core;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import app.toast.core.style.DefaultToastStyle;
import app.toast.core.style.ToastConfig;

public class ToastUtils {

    public static ToastConfig config;
    public static ToastFilter filter;
    public static ToastController controller;
    public static Toast toast;
    public static DefaultToastStyle style;

    public static void setConfig(ToastConfig toastConfig) {
        config = toastConfig;
    }

    public static void checkNotNull(Object object) {
        if (object == null) {
            throw new NullPointerException("toast setup got a null value");
        }
    }

    public static void setStyle(DefaultToastStyle toastStyle) {
        style = toastStyle;
    }

    public static void setToast(Toast newToast) {
        toast = newToast;
        if (controller != null) {
            controller.bind(newToast);
        }
    }

    /** The toast's view: a styled TextView with the platform message id, built on the given context. */
    public static View createView(Context context) {
        DefaultToastStyle viewStyle = style != null ? style : new DefaultToastStyle(context);
        TextView textView = new TextView(context);
        textView.setId(android.R.id.message);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(viewStyle.getTextColor());
        textView.setTextSize(viewStyle.getTextSizeUnit(), viewStyle.getTextSize());
        textView.setPadding(viewStyle.getPaddingX(), viewStyle.getPaddingY(),
                viewStyle.getPaddingX(), viewStyle.getPaddingY());
        GradientDrawable background = new GradientDrawable();
        background.setColor(viewStyle.getBackgroundColor());
        background.setCornerRadius(viewStyle.getCornerRadius());
        textView.setBackground(background);
        return textView;
    }

    /** Makes sure the controller shows the current toast. */
    public static void prepare() {
        if (controller != null && toast != null) {
            controller.bind(toast);
        }
    }

    public static void setGravity(int gravity, int xOffset, int yOffset) {
        if (toast != null) {
            toast.setGravity(gravity, xOffset, yOffset);
        }
    }

    /** Shows a short toast; callable from any thread. */
    public static void show(CharSequence text) {
        if (filter != null && !filter.accept(text)) {
            return;
        }
        // Without a controller the text is silently dropped; the library's facade throws
        // IllegalStateException when used before init.
        if (controller != null) {
            controller.show(text);
        }
    }
}
