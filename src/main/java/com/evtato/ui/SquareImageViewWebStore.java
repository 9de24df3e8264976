/*
 * Keeps an ImageView square. The superclass computes the width, and the height is then forced to
 * that same width, whatever height the parent allowed.
 */
package com.evtato.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * A {@link ImageView} that maintains a square dimension (width:height) ratio
 */
public class SquareImageViewWebStore extends ImageView {

    public SquareImageViewWebStore(Context context) {
        super(context);
    }

    public SquareImageViewWebStore(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareImageViewWebStore(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Only the measurement made just before this line counts. The width from the second
        // super.onMeasure call becomes both sides, so 240 px wide gives 240 x 240.
        setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
    }
}
