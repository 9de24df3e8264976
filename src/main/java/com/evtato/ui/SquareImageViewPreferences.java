/*
 * Makes an ImageView square. The superclass measures first, and then the height it chose is
 * replaced by the measured width.
 */
package com.evtato.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * A {@link ImageView} that maintains a square dimension (width:height) ratio
 */
public class SquareImageViewPreferences extends ImageView {

    public SquareImageViewPreferences(Context context) {
        super(context);
    }

    public SquareImageViewPreferences(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareImageViewPreferences(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Both sides use getMeasuredWidth, so heightMeasureSpec has no effect on the result. A 300
        // px wide view ends up 300 px tall even if the parent offered less height.
        setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
    }
}
