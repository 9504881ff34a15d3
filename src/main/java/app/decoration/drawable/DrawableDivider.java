/*
 * Holds one Drawable for a divider, and the no-argument constructor supplies a ColorDrawable.
 */
package app.decoration.drawable;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

public final class DrawableDivider extends BaseDrawableDivider {

    public final Drawable drawable;

    public DrawableDivider() {
        // The long literal is cast to int because its value exceeds Integer.MAX_VALUE and cannot
        // be written as an int literal.
        this(new ColorDrawable((int) 4291809231L));
    }

    public DrawableDivider(Drawable drawable) {
        super();
        this.drawable = drawable;
    }
}
