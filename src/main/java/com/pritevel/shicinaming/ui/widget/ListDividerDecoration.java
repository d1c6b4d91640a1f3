/*
 * Reserves dividerHeight pixels below every list item. Once a drawable is set, it paints the
 * drawable across the list's padded width in that gap.
 */
package com.pritevel.shicinaming.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws the set divider under each row of a vertical list.
 */
public class ListDividerDecoration extends RecyclerView.ItemDecoration {
    private Drawable divider;
    private int dividerHeight;

    public ListDividerDecoration(Context context, int dividerHeight) {
        this.dividerHeight = dividerHeight;
    }

    public void setDivider(Drawable divider) {
        this.divider = divider;
    }

    public void setDividerHeight(int dividerHeight) {
        this.dividerHeight = dividerHeight;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The gap is reserved even while divider is null, so rows stay spaced with nothing drawn
        // between them.
        outRect.set(0, 0, 0, dividerHeight);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (divider == null) {
            return;
        }
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // A child's bottom edge is where its reserved offset begins, so the divider exactly
            // fills that gap.
            int top = child.getBottom();
            divider.setBounds(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + dividerHeight);
            divider.draw(c);
        }
    }
}
