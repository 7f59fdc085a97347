/*
 * Spaces RecyclerView rows and draws a thin line between them. getItemOffsets reserves 16 px above
 * each row and 16 px plus the divider height below it, and onDraw paints the divider into the
 * bottom part of that lower gap.
 */
package com.pax.sdk.service.ad.display;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class DividerDecoration extends RecyclerView.ItemDecoration {
    private Paint paint = new Paint();
    private int dividerHeight;

    public DividerDecoration(Context context) {
        super();
        paint.setColor(Color.parseColor("#DEDEDE"));
        dividerHeight = 2;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // The gap below each row is 2 + 16 = 18 px, and onDraw fills its last 2 px, from bottom +
        // 16 to bottom + 18.
        outRect.bottom = dividerHeight + 16;
        outRect.top = 16;
        outRect.left = 0;
        outRect.right = 0;
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        // The line is inset 98 px from each padded edge; for example, a width of 800 with no
        // padding draws from x = 98 to x = 702.
        int left = parent.getPaddingLeft() + 98;
        int right = parent.getWidth() - parent.getPaddingRight() - 98;
        // The loop stops at count - 1, so no line is drawn below the last visible child; with zero
        // or one child nothing is drawn at all.
        for (int i = 0, count = parent.getChildCount(); i < count - 1; i++) {
            View child = parent.getChildAt(i);
            canvas.drawRect(left, child.getBottom() + 16, right, child.getBottom() + dividerHeight + 16, paint);
        }
    }

}
