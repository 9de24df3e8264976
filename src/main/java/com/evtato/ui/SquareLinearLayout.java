/*
 * Gives a LinearLayout a fixed square size based on the screen width instead of its parent's
 * measure specs.
 */
package com.evtato.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A {@link LinearLayout} that maintains a square dimension (width:height) ratio
 */
public class SquareLinearLayout extends LinearLayout {



    public SquareLinearLayout(Context context) {
        super(context);
    }

    public SquareLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Each side is the display width in pixels divided by 3.5, then floored, so a 1080 px wide
        // screen gives 308 x 308. Children keep the sizes super.onMeasure already gave them and
        // are not re-measured to fit.
        setMeasuredDimension((int)Math.floor(getResources().getDisplayMetrics().widthPixels / 3.5), (int)Math.floor(getResources().getDisplayMetrics().widthPixels / 3.5));

    }
}
