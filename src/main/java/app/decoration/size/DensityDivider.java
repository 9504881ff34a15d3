package app.decoration.size;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.widget.LinearLayout;

import androidx.annotation.Px;

public final class DensityDivider extends SizeProvider {

    public final int size;

    /**
     * Creates an instance using the size in pixels corresponding to one dp for the divider.
     */
    public DensityDivider(Context context) {
        super();
        Resources resources = context.getResources();
        // Adding 0.5 before the cast rounds to the nearest pixel: density 1.5 gives 2 px, density
        // 2.625 gives 3 px.
        size = (int) (1 * resources.getDisplayMetrics().density + 0.5F);
    }

    /**
     * Gets the size in pixel for the {@link Drawable}.
     */
    @Override
    @Px
    public int getDrawableSize(Drawable drawable, int orientation) {
        int drawableSize;
        // Any orientation other than VERTICAL, including unknown values, measures width.
        if (orientation == LinearLayout.VERTICAL) {
            drawableSize = drawable.getIntrinsicHeight();
        } else {
            drawableSize = drawable.getIntrinsicWidth();
        }
        // Drawables like Color don't specify their intrinsic sizes, so they should fall back to the default size.
        return drawableSize == -1 ? size : drawableSize;
    }

    /**
     * Creates an instance using an explicit size in pixels for the divider.
     */
    public DensityDivider(@Px int explicitSize) {
        // Kept as given, with no rounding or check for negatives.
        size = explicitSize;
    }
}
