/*
 * Applies the Roboto Bold font from the app's assets to an AppCompatTextView. Both constructors
 * take an AttributeSet, as layout inflation supplies. Each sets the font after super has applied
 * XML styling, so it replaces any typeface given there.
 */
package com.evtato.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class TVRobotoBold extends AppCompatTextView {


    public TVRobotoBold(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyCustomFont(context, attrs);
    }

    public TVRobotoBold(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyCustomFont(context, attrs);
    }

    private void applyCustomFont(Context context, AttributeSet attrs) {
        Typeface customFont = Typeface.createFromAsset(context.getAssets()
                , "fonts/Roboto-Bold.ttf");

        setTypeface(customFont);
    }
}
