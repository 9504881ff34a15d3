package com.zaldevel.ard.gif.tank.widget;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.os.ParcelableCompat;
import androidx.customview.view.AbsSavedState;
import androidx.viewpager.widget.ViewPager;

import app.pager.util.SavedStateCreator;

/**
 * A ViewPager that pages vertically: a page transformer moves each page from its horizontal slot
 * to the matching vertical one, and touch events reach the ViewPager logic with X and Y swapped,
 * so an upward swipe acts like a leftward one.
 */
public class VerticalViewPager extends ViewPager {

    /**
     * A page's place in the adapter, as compared by PageItemComparator.
     */
    public static class ItemInfo {
        public int position;
    }

    /**
     * Wraps the ViewPager's own saved state (current item and adapter state); read back through
     * SavedStateCreator.
     */
    public static class SavedState extends AbsSavedState {
        @SuppressWarnings("unchecked")
        public static final Parcelable.Creator<SavedState> CREATOR = ParcelableCompat.newCreator(new SavedStateCreator());

        public SavedState(Parcelable superState) {
            super(superState);
        }

        public SavedState(Parcel parcel, ClassLoader loader) {
            super(parcel, loader);
        }
    }

    public VerticalViewPager(Context context) {
        super(context);
        init();
    }

    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Passing true makes the pages draw from last to first.
        setPageTransformer(true, new VerticalPageTransformer());
        // The edge glows are drawn at the left and right edges, which mean nothing here.
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    public static void setScrollState(VerticalViewPager pager, int state) {
        // No-op: ViewPager's scroll state is package-private; it goes idle by itself when a scroll ends.
    }

    /**
     * ViewPager's populate() is package-private; it runs on every measure pass, so a layout
     * request brings the pages in line with the current item.
     */
    public void populate() {
        requestLayout();
    }

    @Override
    public Parcelable onSaveInstanceState() {
        // Wraps the state only; nothing is added to it.
        return new SavedState(super.onSaveInstanceState());
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // A state not made here goes to ViewPager unchanged.
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }
        super.onRestoreInstanceState(((SavedState) state).getSuperState());
    }

    /**
     * Maps the event's Y onto the width and its X onto the height. Applying it twice gives back
     * the original coordinates.
     */
    private MotionEvent swapXY(MotionEvent ev) {
        float width = getWidth();
        float height = getHeight();
        // Before layout there is no size to scale by, so the event passes on unchanged.
        if (width <= 0 || height <= 0) {
            return ev;
        }
        // The values are scaled, not just swapped, so the full height maps onto the full width. On
        // a 1080×1920 view, y 960 becomes x 540, and x 540 becomes y 960.
        float newX = ev.getY() / height * width;
        float newY = ev.getX() / width * height;
        ev.setLocation(newX, newY);
        return ev;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercepted = super.onInterceptTouchEvent(swapXY(ev));
        // Children get the event next if it is not intercepted, so they must see it unswapped.
        swapXY(ev);
        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean handled = super.onTouchEvent(swapXY(ev));
        // The parents reuse the same event object after dispatch, so its coordinates go back.
        swapXY(ev);
        return handled;
    }

    /**
     * Position 0 is the shown page, -1 the one above and 1 the one below. The X translation
     * cancels the page's horizontal offset and the Y translation stacks the pages vertically.
     */
    private static class VerticalPageTransformer implements ViewPager.PageTransformer {
        @Override
        public void transformPage(View page, float position) {
            // At position 1 a 1080-wide page sits 1080 px to the right. Translating it by -1080
            // brings it back over the shown page, and Y moves it one page height down.
            page.setTranslationX(page.getWidth() * -position);
            page.setTranslationY(page.getHeight() * position);
        }
    }
}
