/*
 * Returns the drawable of the DrawableDivider it casts itself to, ignoring the position and span
 * index it is given.
 */
package app.decoration.drawable;

import android.graphics.drawable.Drawable;

public abstract class BaseDrawableDivider implements DividerItem {

    /**
     * Gets the drawable.
     */
    public final Drawable getDrawable(int position, int spanIndex) {
        return ((DrawableDivider) this).drawable;
    }
}
