/*
 * Draws a grey strip on top of a RecyclerView's items after each laid-out child except the last,
 * spanning the full width inside the parent's padding. The thickness is computed once from the
 * screen density in the constructor. Positions are recomputed from each child on every draw.
 */
package com.jalrevan.helpers;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Like SimpleDividerItemDecoration, but the line runs the full width of the list.
 */
public class SimpleDividerItemDecorationWithoutMargin extends RecyclerView.ItemDecoration {

    /**
     * The same fill serves every divider and is built once.
     */
    private final Paint mPaint;
    private final int mHeight;

    public SimpleDividerItemDecorationWithoutMargin(Context context) {
        // Density rounded to whole pixels with a floor of 1, e.g. density 1.5 gives 2 px.
        mHeight = Math.max(1, Math.round(context.getResources().getDisplayMetrics().density));
        mPaint = new Paint();
        mPaint.setColor(Color.parseColor("#DDDDDD"));
        mPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Only the parent's own padding trims the line; there is no extra inset.
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        int childCount = parent.getChildCount();
        // Zero or one child draws nothing; the last laid-out child gets no line below it.
        for (int i = 0; i < childCount - 1; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int top = child.getBottom() + params.bottomMargin;
            c.drawRect(left, top, right, top + mHeight, mPaint);
        }
    }
}
