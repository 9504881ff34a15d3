/*
 * Ease-out curve f(t) = (t - 1)^5 + 1, so f(0) = 0, f(1) = 1 and f(0.5) = 0.96875. Motion
 * therefore slows sharply near the end.
 */
package app.pager.util;

import android.view.animation.Interpolator;

public final class EaseOutQuintInterpolator implements Interpolator {
    @Override
    public float getInterpolation(float input) {
        input -= (float) 1;
        return input * input * input * input * input + (float) 1;
    }
}
