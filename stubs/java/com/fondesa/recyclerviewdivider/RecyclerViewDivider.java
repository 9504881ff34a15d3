// Stand-in for the RecyclerViewDivider library (2.x API): spaces items and paints the gaps.
package com.fondesa.recyclerviewdivider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.decoration.drawable.DrawableDivider;
import app.decoration.size.DensityDivider;

/**
 * Puts a gap of {@code size} px between neighbouring items (rows and columns; none after the last
 * row of a list or grid) and fills it with {@code color}.
 */
public class RecyclerViewDivider extends RecyclerView.ItemDecoration {

    private final int size;
    private final Paint paint = new Paint();
    private final Rect bounds = new Rect();

    RecyclerViewDivider(int color, int size) {
        this.size = size;
        this.paint.setColor(color);
        this.paint.setStyle(Paint.Style.FILL);
    }

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public void addTo(RecyclerView recyclerView) {
        recyclerView.removeItemDecoration(this);
        recyclerView.addItemDecoration(this);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, 0);
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int itemCount = state.getItemCount();
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        boolean vertical = true;
        int spanCount = 1;
        int spanIndex = 0;
        int spanSize = 1;
        boolean lastLine;
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager grid = (GridLayoutManager) layoutManager;
            vertical = grid.getOrientation() == RecyclerView.VERTICAL;
            spanCount = grid.getSpanCount();
            GridLayoutManager.SpanSizeLookup lookup = grid.getSpanSizeLookup();
            spanIndex = lookup.getSpanIndex(position, spanCount);
            spanSize = lookup.getSpanSize(position);
            lastLine = lookup.getSpanGroupIndex(position, spanCount)
                    == lookup.getSpanGroupIndex(itemCount - 1, spanCount);
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager staggered = (StaggeredGridLayoutManager) layoutManager;
            vertical = staggered.getOrientation() == RecyclerView.VERTICAL;
            spanCount = staggered.getSpanCount();
            StaggeredGridLayoutManager.LayoutParams params =
                    (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
            if (params.isFullSpan()) {
                spanSize = spanCount;
            } else {
                spanIndex = Math.max(params.getSpanIndex(), 0);
            }
            // Items of a staggered grid end at different heights: every one keeps its gap.
            lastLine = false;
        } else {
            if (layoutManager instanceof LinearLayoutManager) {
                vertical = ((LinearLayoutManager) layoutManager).getOrientation() == RecyclerView.VERTICAL;
            }
            lastLine = position == itemCount - 1;
        }
        // Split the gaps between columns so that every column keeps the same width.
        int start = spanIndex * size / spanCount;
        int end = size - (spanIndex + spanSize) * size / spanCount;
        int after = lastLine ? 0 : size;
        if (vertical) {
            outRect.set(start, 0, end, after);
        } else {
            outRect.set(0, start, after, end);
        }
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        if (Color.alpha(paint.getColor()) == 0 || size <= 0) {
            return;
        }
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            parent.getDecoratedBoundsWithMargins(child, bounds);
            int left = child.getLeft() + Math.round(child.getTranslationX());
            int top = child.getTop() + Math.round(child.getTranslationY());
            int right = child.getRight() + Math.round(child.getTranslationX());
            int bottom = child.getBottom() + Math.round(child.getTranslationY());
            int decoratedLeft = bounds.left + Math.round(child.getTranslationX());
            int decoratedTop = bounds.top + Math.round(child.getTranslationY());
            int decoratedRight = bounds.right + Math.round(child.getTranslationX());
            int decoratedBottom = bounds.bottom + Math.round(child.getTranslationY());
            if (top > decoratedTop) {
                canvas.drawRect(decoratedLeft, decoratedTop, decoratedRight, top, paint);
            }
            if (bottom < decoratedBottom) {
                canvas.drawRect(decoratedLeft, bottom, decoratedRight, decoratedBottom, paint);
            }
            if (left > decoratedLeft) {
                canvas.drawRect(decoratedLeft, top, left, bottom, paint);
            }
            if (right < decoratedRight) {
                canvas.drawRect(right, top, decoratedRight, bottom, paint);
            }
        }
    }

    /** Defaults come from the app's copies of the library's managers in app.decoration. */
    public static class Builder {
        private int color = ((ColorDrawable) new DrawableDivider().drawable).getColor();
        private int size;

        Builder(Context context) {
            this.size = new DensityDivider(context).size;
        }

        public Builder color(int color) {
            this.color = color;
            return this;
        }

        /** Gap size in px. */
        public Builder size(int size) {
            this.size = size;
            return this;
        }

        public RecyclerViewDivider build() {
            return new RecyclerViewDivider(color, size);
        }
    }
}
