/*
 * Draws the theme's listDivider after each RecyclerView child and reserves room for it: below each
 * item in vertical orientation, to its right otherwise. getItemOffsets and onDraw read the same
 * drawable size, so the gap left and the divider drawn match. With no listDivider in the theme,
 * nothing is drawn and no space is reserved.
 */
package com.elnolix.app.zhangyun.Utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * RecyclerView分割线：用主题的listDivider画在条目之间
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private static final int[] ATTRS = new int[]{android.R.attr.listDivider};

    private Drawable mDivider;
    private int mOrientation;

    public DividerItemDecoration(Context context, int orientation) {
        // The drawable is read once, and the TypedArray is recycled as soon as it has been read.
        final TypedArray a = context.obtainStyledAttributes(ATTRS);
        mDivider = a.getDrawable(0);
        a.recycle();
        mOrientation = orientation;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent) {
        if (mDivider == null) {
            return;
        }
        for (int i = 0; i < parent.getChildCount(); i++) {
            final View child = parent.getChildAt(i);
            // Any orientation other than VERTICAL is treated as horizontal, here and in
            // getItemOffsets.
            if (mOrientation == LinearLayoutManager.VERTICAL) {
                // Adding the translation keeps the divider next to its item while the item is
                // animating.
                final int top = child.getBottom() + Math.round(child.getTranslationY());
                // Spans the width between the parent's left and right padding, directly under the
                // item's bottom edge.
                mDivider.setBounds(parent.getPaddingLeft(), top,
                        parent.getWidth() - parent.getPaddingRight(), top + mDivider.getIntrinsicHeight());
            } else {
                final int left = child.getRight() + Math.round(child.getTranslationX());
                mDivider.setBounds(left, parent.getPaddingTop(),
                        left + mDivider.getIntrinsicWidth(), parent.getHeight() - parent.getPaddingBottom());
            }
            mDivider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
        if (mDivider == null) {
            outRect.set(0, 0, 0, 0);
        } else if (mOrientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, 0, 0, mDivider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, mDivider.getIntrinsicWidth(), 0);
        }
    }
}
