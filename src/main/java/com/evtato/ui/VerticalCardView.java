/*
 * Fixes a CardView's size to a portrait rectangle derived from the screen width, regardless of the
 * parent's measure specs.
 */
package com.evtato.ui;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;

/**
 * A {@link CardView} that maintains a detail view(image and text) ratio
 */
public class VerticalCardView extends CardView {


    public VerticalCardView(Context context) {
        super(context);
    }

    public VerticalCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerticalCardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Width is widthPixels / 2.7 and height is widthPixels / 1.45, each floored. On a 720 px
        // screen that gives 266 x 496, so the height is about 1.86 times the width.
        setMeasuredDimension((int) Math.floor(getResources().getDisplayMetrics().widthPixels / 2.7), (int) Math.floor(getResources().getDisplayMetrics().widthPixels / 1.45));

    }
}
