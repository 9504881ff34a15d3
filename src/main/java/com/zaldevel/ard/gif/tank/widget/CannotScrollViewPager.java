/*
 * ViewPager that ignores every touch, so pages change only through setCurrentItem, which always
 * switches without the smooth-scroll animation.
 */
package com.zaldevel.ard.gif.tank.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class CannotScrollViewPager extends ViewPager {

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item, false);
    }

    public CannotScrollViewPager(Context context) {
        super(context);
    }

    public CannotScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false from both touch methods means swipes are neither taken from child views
        // nor used to move pages.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }
}
