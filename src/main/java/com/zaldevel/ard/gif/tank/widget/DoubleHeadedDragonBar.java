/*
 * Draws a track with a highlighted segment between two round thumbs, and turns horizontal drags
 * into minimum and maximum percentages. Percentages map to pixels through trackLeft and
 * trackWidth, which inset the track by one thumb radius at each end so a thumb at 0 or 100 stays
 * inside the padding. A press picks the thumb that follows the finger. Each move updates that
 * thumb's value, redraws and reports both values through the callback, and the release or cancel
 * reports them once more. A drag never leaves the minimum above the maximum, but the two setters
 * only clamp to 0-100.
 */
package com.zaldevel.ard.gif.tank.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

/**
 * A horizontal range bar with two round thumbs. Both values are percentages from 0 to 100; the
 * left thumb is the minimum and the right thumb the maximum.
 */
public class DoubleHeadedDragonBar extends View {

    /**
     * Receives the range while a thumb is dragged and once more when it is let go. Both methods do
     * nothing unless overridden.
     */
    public static class DragBarCallback {
        /**
         * Called after every thumb move, including the jump on the first press, with values
         * already clamped to 0-100 and kept in order.
         */
        public void onMoveTouch(float minPercentage, float maxPercentage) {
        }

        /**
         * Called once per drag, when the finger lifts or the gesture is cancelled; the setters
         * never trigger it.
         */
        public void onEndTouch(float minPercentage, float maxPercentage) {
        }
    }

    /**
     * Which thumb the current gesture moves. It is DRAG_NONE between gestures, so a MOVE, UP or
     * CANCEL without an accepted DOWN changes nothing.
     */
    private static final int DRAG_NONE = 0;
    private static final int DRAG_MIN = 1;
    private static final int DRAG_MAX = 2;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint rangePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Thumb radius in pixels. It also insets both ends of the track, which keeps a thumb at 0 or
     * 100 from being cut off by the view edge.
     */
    private final float thumbRadius;
    private final float trackHeight;

    /**
     * Kept as floats so a drag can land between whole percents, while the setters take ints.
     */
    private float minValue = 0;
    private float maxValue = 100;
    private int dragging = DRAG_NONE;
    private DragBarCallback callBack;

    public DoubleHeadedDragonBar(Context context) {
        this(context, null);
    }

    public DoubleHeadedDragonBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Sizes are given in dp and scaled by the display density; at density 2 the thumb radius
        // is 20 px and the track is 8 px thick.
        float density = getResources().getDisplayMetrics().density;
        thumbRadius = 10 * density;
        trackHeight = 4 * density;

        trackPaint.setColor(Color.parseColor("#DDDDDD"));
        // Round caps extend each line by half the stroke width past its ends, so the track and
        // range end in rounded tips.
        trackPaint.setStrokeCap(Paint.Cap.ROUND);
        trackPaint.setStrokeWidth(trackHeight);
        rangePaint.setColor(Color.parseColor("#FF9800"));
        rangePaint.setStrokeCap(Paint.Cap.ROUND);
        rangePaint.setStrokeWidth(trackHeight);
        thumbPaint.setColor(Color.WHITE);
        thumbPaint.setStyle(Paint.Style.FILL);
        thumbBorderPaint.setColor(Color.parseColor("#FF9800"));
        // A stroke is centred on the circle's edge, so onDraw shrinks the circle radius by half
        // this width to keep the outer edge at thumbRadius.
        thumbBorderPaint.setStyle(Paint.Style.STROKE);
        thumbBorderPaint.setStrokeWidth(2 * density);
    }

    public void setCallBack(DragBarCallback callBack) {
        this.callBack = callBack;
    }

    /**
     * Places the left thumb. Only the 0-100 bounds are applied, as callers set the maximum first
     * and the minimum after it.
     */
    public void setMinValue(int value) {
        minValue = clampPercent(value);
        invalidate();
    }

    /**
     * Places the right thumb, within 0-100.
     */
    public void setMaxValue(int value) {
        maxValue = clampPercent(value);
        invalidate();
    }

    /**
     * Drag positions go through this too, so a finger beyond either end of the track pins the
     * thumb at 0 or 100.
     */
    private static float clampPercent(float value) {
        return Math.max(0, Math.min(100, value));
    }

    private float trackLeft() {
        return getPaddingLeft() + thumbRadius;
    }

    private float trackWidth() {
        // Floored at 1 so xToPercent never divides by zero or a negative width when the view is
        // unlaid-out or narrower than two thumbs plus padding.
        return Math.max(1, getWidth() - getPaddingRight() - thumbRadius - trackLeft());
    }

    private float percentToX(float percent) {
        // With no padding, a 20 px radius and a 420 px width, the track runs from x=20 to x=400,
        // and 50% maps to 20 + 380 * 0.5 = 210.
        return trackLeft() + trackWidth() * percent / 100f;
    }

    private float xToPercent(float x) {
        // Inverse of percentToX: on that same track, x=210 gives (210 - 20) / 380 * 100 = 50.
        return clampPercent((x - trackLeft()) / trackWidth() * 100f);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height fits one thumb diameter plus the border stroke, rounded up. The width asks
        // for room for two thumbs side by side. resolveSize lets an exact parent size, or a
        // smaller at-most size, win over these.
        int wantedHeight = (int) Math.ceil(thumbRadius * 2 + thumbBorderPaint.getStrokeWidth())
                + getPaddingTop() + getPaddingBottom();
        int wantedWidth = (int) Math.ceil(thumbRadius * 4) + getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(resolveSize(wantedWidth, widthMeasureSpec), resolveSize(wantedHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Vertical centre of the content area, so the bar stays centred when the view is taller
        // than it asked for.
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float left = trackLeft();
        float right = left + trackWidth();
        float minX = percentToX(minValue);
        float maxX = percentToX(maxValue);

        // Drawn as track first, then range, then thumbs, so each thumb covers the rounded end of
        // the range under it.
        canvas.drawLine(left, centerY, right, centerY, trackPaint);
        canvas.drawLine(minX, centerY, maxX, centerY, rangePaint);

        float radius = thumbRadius - thumbBorderPaint.getStrokeWidth() / 2;
        // Each thumb is filled first so its border is drawn on top.
        canvas.drawCircle(minX, centerY, radius, thumbPaint);
        canvas.drawCircle(minX, centerY, radius, thumbBorderPaint);
        canvas.drawCircle(maxX, centerY, radius, thumbPaint);
        canvas.drawCircle(maxX, centerY, radius, thumbBorderPaint);
    }

    /**
     * A press picks the nearer thumb; when both sit on the same spot, a press to their left takes
     * the minimum and one to their right the maximum. The dragged thumb cannot pass the other one.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled bar consumes nothing, so the touch goes to whatever would get it otherwise.
        if (!isEnabled()) {
            return false;
        }
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                // Pixel distances from the press to each thumb centre decide which thumb is
                // picked.
                float toMin = Math.abs(x - percentToX(minValue));
                float toMax = Math.abs(x - percentToX(maxValue));
                if (toMin < toMax) {
                    dragging = DRAG_MIN;
                } else if (toMax < toMin) {
                    dragging = DRAG_MAX;
                } else {
                    // Tie case, when the thumbs overlap or the press is exactly midway. With both
                    // thumbs at x=210, a press at 200 drags the minimum and a press at 220 drags
                    // the maximum.
                    dragging = x < percentToX(minValue) ? DRAG_MIN : DRAG_MAX;
                }
                // The bar sits in lists and dialogs; a parent must not take a horizontal drag.
                ViewParent parent = getParent();
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                // The picked thumb jumps to the press point at once, and onMoveTouch fires even
                // before the finger moves.
                moveThumb(x);
                return true;
            }
            case MotionEvent.ACTION_MOVE:
                if (dragging != DRAG_NONE) {
                    moveThumb(x);
                }
                // True even when no thumb is picked, so the bar keeps the whole gesture it
                // accepted on ACTION_DOWN.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Only a gesture that picked a thumb reports onEndTouch. Resetting dragging first
                // keeps a later UP or CANCEL from reporting again.
                if (dragging != DRAG_NONE) {
                    dragging = DRAG_NONE;
                    if (callBack != null) {
                        callBack.onEndTouch(minValue, maxValue);
                    }
                }
                return true;
        }
        // Other actions, such as extra pointers, get the default View handling.
        return super.onTouchEvent(event);
    }

    private void moveThumb(float x) {
        float percent = xToPercent(x);
        if (dragging == DRAG_MIN) {
            // Each thumb stops at the other, so they can meet but never cross. Dragging the
            // minimum to 80% while the maximum is at 60% leaves both at 60.
            minValue = Math.min(percent, maxValue);
        } else {
            maxValue = Math.max(percent, minValue);
        }
        invalidate();
        if (callBack != null) {
            callBack.onMoveTouch(minValue, maxValue);
        }
    }
}
