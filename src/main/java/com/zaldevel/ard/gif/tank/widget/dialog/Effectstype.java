package com.zaldevel.ard.gif.tank.widget.dialog;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * Show, hide and shake effects for dialog windows; each plays on the view handed to start.
 */
public enum Effectstype {
    /** Grows and fades in from the centre. */
    Zoom {
        @Override
        Animator create(View view) {
            AnimatorSet set = new AnimatorSet();
            // The view starts at half size and fully transparent.
            set.playTogether(
                    ObjectAnimator.ofFloat(view, View.SCALE_X, 0.5f, 1f),
                    ObjectAnimator.ofFloat(view, View.SCALE_Y, 0.5f, 1f),
                    ObjectAnimator.ofFloat(view, View.ALPHA, 0f, 1f));
            set.setDuration(300);
            return set;
        }
    },
    /** Rises from below the view's own bottom edge into place. */
    SlideBottom {
        @Override
        Animator create(View view) {
            AnimatorSet set = new AnimatorSet();
            // The distance is read when the effect is created, so it uses the view's height at
            // that moment.
            set.playTogether(
                    ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, slideDistance(view), 0f),
                    ObjectAnimator.ofFloat(view, View.ALPHA, 0f, 1f));
            set.setDuration(300);
            return set;
        }
    },
    /** Slides down out of sight; used before a delayed dismiss of 350 ms. */
    SlideBottom2 {
        @Override
        Animator create(View view) {
            AnimatorSet set = new AnimatorSet();
            set.playTogether(
                    ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, 0f, slideDistance(view)),
                    ObjectAnimator.ofFloat(view, View.ALPHA, 1f, 0f));
            // It lasts 300 ms, so the slide ends before the 350 ms dismiss.
            set.setDuration(300);
            return set;
        }
    },
    /** Shakes left and right with a shrinking swing, ending where it started. */
    Shake {
        @Override
        Animator create(View view) {
            // 10 dp. At density 3 the swing goes 30 px, then 18 px, then 9 px, and back to 0.
            float d = view.getResources().getDisplayMetrics().density * 10;
            ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.TRANSLATION_X,
                    0, d, -d, d, -d, d * 0.6f, -d * 0.6f, d * 0.3f, -d * 0.3f, 0);
            animator.setDuration(700);
            return animator;
        }
    };

    abstract Animator create(View view);

    /**
     * The distance that takes the view fully below where it stands. Before the first layout the
     * view has no height yet, so the screen height is used.
     */
    static float slideDistance(View view) {
        int height = view.getHeight();
        return height > 0 ? height : view.getResources().getDisplayMetrics().heightPixels;
    }

    public EffectAnimator getAnimator() {
        return new EffectAnimator(this);
    }

    /**
     * Plays one effect. The view's transform is reset first, so a window that slid out can be
     * shown again with any effect.
     */
    public static class EffectAnimator {
        private final Effectstype type;

        EffectAnimator(Effectstype type) {
            this.type = type;
        }

        public void start(View view) {
            // All five properties an effect may change are reset, so Zoom after SlideBottom2 does
            // not start shifted or faded.
            view.setAlpha(1f);
            view.setScaleX(1f);
            view.setScaleY(1f);
            view.setTranslationX(0f);
            view.setTranslationY(0f);
            // A new Animator is built on each start.
            type.create(view).start();
        }
    }
}
