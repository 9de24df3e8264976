/*
 * An ImageView whose height follows its width: with a positive ratio it measures as width times
 * ratio, and otherwise it measures as a plain ImageView.
 */
package com.evtato.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class DynamicHeightImageView extends ImageView {

    private double mHeightRatio;

    public DynamicHeightImageView(Context context) {
        super(context);
    }

    public DynamicHeightImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHeightRatio(double ratio) {
        // A new layout pass is requested only when the ratio actually changes.
        if (ratio != mHeightRatio) {
            mHeightRatio = ratio;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mHeightRatio > 0.0) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // A width of 600 and a ratio of 0.75 give a height of 450; the cast truncates any
            // fraction.
            setMeasuredDimension(width, (int) (width * mHeightRatio));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
