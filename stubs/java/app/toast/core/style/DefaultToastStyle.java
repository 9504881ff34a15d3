// Stand-in for the toast library's default style: a rounded dark bubble with white text, centred.
package app.toast.core.style;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;

public class DefaultToastStyle {

    private final float density;

    public DefaultToastStyle(Context context) {
        this.density = context.getResources().getDisplayMetrics().density;
    }

    public int getGravity() {
        return Gravity.CENTER;
    }

    public int getOffsetX() {
        return 0;
    }

    public int getOffsetY() {
        return 0;
    }

    public int getTextColor() {
        return Color.WHITE;
    }

    /** Text size in sp. */
    public float getTextSize() {
        return 14;
    }

    public int getTextSizeUnit() {
        return TypedValue.COMPLEX_UNIT_SP;
    }

    public int getBackgroundColor() {
        return 0xCC000000;
    }

    public float getCornerRadius() {
        return 8 * density;
    }

    public int getPaddingX() {
        return (int) (24 * density + 0.5f);
    }

    public int getPaddingY() {
        return (int) (12 * density + 0.5f);
    }
}
