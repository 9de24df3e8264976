/*
 * Forces Roboto Thin onto an AppCompatTextView. Both constructors expect an AttributeSet and set
 * the font only after super has applied attributes, so it overrides any typeface from XML or
 * styles.
 */
package com.evtato.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class TVRobotoThin extends AppCompatTextView {


    public TVRobotoThin(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyCustomFont(context, attrs);
    }

    public TVRobotoThin(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyCustomFont(context, attrs);
    }

    private void applyCustomFont(Context context, AttributeSet attrs) {
        Typeface customFont = Typeface.createFromAsset(context.getAssets()
                , "fonts/Roboto-Thin.ttf");

        setTypeface(customFont);
    }
}
