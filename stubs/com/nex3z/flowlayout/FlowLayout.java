// Stand-in for FlowLayout (com.nex3z:flow-layout), which cannot be had here: lays its children out
// left to right and starts a new row when the next one does not fit the width.
package com.nex3z.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Attributes such as flChildSpacing and flRowSpacing are not read, so children sit with no gaps
 * between them or between rows, unlike the library's FlowLayout.
 */
public class FlowLayout extends ViewGroup {

    public FlowLayout(Context context) {
        this(context, null);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width_size = MeasureSpec.getSize(widthMeasureSpec);
        boolean bounded = MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED;
        int max_row_width = bounded ? width_size - getPaddingLeft() - getPaddingRight() : Integer.MAX_VALUE;

        int row_width = 0, row_height = 0, widest = 0, height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // Child margins are neither measured nor applied, since measureChild is used, whereas
            // the library's FlowLayout honours them.
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
            if (row_width > 0 && row_width + w > max_row_width) {
                height += row_height;
                row_width = 0;
                row_height = 0;
            }
            row_width += w;
            row_height = Math.max(row_height, h);
            widest = Math.max(widest, row_width);
        }
        height += row_height;
        setMeasuredDimension(
                resolveSize(widest + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int max_right = r - l - getPaddingRight();
        int x = getPaddingLeft(), y = getPaddingTop(), row_height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
            if (x > getPaddingLeft() && x + w > max_right) {
                x = getPaddingLeft();
                y += row_height;
                row_height = 0;
            }
            child.layout(x, y, x + w, y + h);
            x += w;
            row_height = Math.max(row_height, h);
        }
    }
}
