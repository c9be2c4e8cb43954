/*
 * Paints a grey strip on top of a RecyclerView's items after each laid-out child except the last
 * one, inset 16 dp from both sides within the parent's padding. The constructor turns dp into
 * pixels once from the screen density. onDrawOver then reads each child's current bounds on every
 * draw, so the dividers move with the rows.
 */
package com.jalrevan.helpers;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws a 1 dp grey line below every row but the last, indented 16 dp on both sides.
 */
public class SimpleDividerItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * One solid fill shared by every divider, set up once so drawing creates no objects per frame.
     */
    private final Paint mPaint;
    /**
     * Thickness in pixels: density rounded to whole pixels, at least 1, e.g. density 0.75 gives 1
     * px and density 2.625 gives 3 px.
     */
    private final int mHeight;
    /**
     * The side inset in pixels, e.g. 16 × 2.0 = 32 px.
     */
    private final int mMargin;

    public SimpleDividerItemDecoration(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        mHeight = Math.max(1, Math.round(density));
        mMargin = Math.round(16 * density);
        mPaint = new Paint();
        mPaint.setColor(Color.parseColor("#DDDDDD"));
        mPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // On a 1080 px wide list with no padding at density 2.0, the line spans 32 to 1048.
        int left = parent.getPaddingLeft() + mMargin;
        int right = parent.getWidth() - parent.getPaddingRight() - mMargin;
        int childCount = parent.getChildCount();
        // Stopping before childCount - 1 leaves the last laid-out child without a line; with zero
        // or one child nothing is drawn.
        for (int i = 0; i < childCount - 1; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The cast holds because RecyclerView gives its children RecyclerView.LayoutParams;
            // the strip starts below the child's bottom margin, in the gap before the next row.
            int top = child.getBottom() + params.bottomMargin;
            c.drawRect(left, top, right, top + mHeight, mPaint);
        }
    }
}
