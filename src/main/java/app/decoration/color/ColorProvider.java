/*
 * Abstract source of a single color int, which subclasses supply through the no-argument getColor.
 */
package app.decoration.color;

import androidx.annotation.ColorInt;

public abstract class ColorProvider {

    /**
     * Gets the color.
     */
    @ColorInt
    public abstract int getColor();

    /**
     * Gets the color.
     */
    @ColorInt
    public final int getColor(int position, int spanIndex) {
        throw null;
    }
}
