package app.decoration.size;

import android.graphics.drawable.Drawable;

import androidx.annotation.Px;

/**
 * Subclasses return a pixel size for a drawable in an orientation.
 */
public abstract class SizeProvider implements SizeSource {

    /**
     * Gets the size in pixel for the divider's {@link Drawable}.
     */
    @Px
    public abstract int getDrawableSize(Drawable drawable, int orientation);
}
