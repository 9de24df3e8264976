/*
 * Sizes a FrameLayout as a square whose side is one third of the screen width, whatever the parent
 * offers.
 */
package com.evtato.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A {@link FrameLayout} that maintains a square dimension (width:height) ratio
 */
public class SquarePreferenceFrameLayout extends FrameLayout {

    public SquarePreferenceFrameLayout(Context context) {
        super(context);
    }

    public SquarePreferenceFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquarePreferenceFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // widthPixels/3 is integer division, so the value is truncated before Math.floor sees it:
        // 1080 px gives 360 and 1000 px gives 333. Children measured by super.onMeasure are not
        // re-measured to this size.
        setMeasuredDimension((int)Math.floor(getResources().getDisplayMetrics().widthPixels/3), (int)Math.floor(getResources().getDisplayMetrics().widthPixels/3));

    }
}
