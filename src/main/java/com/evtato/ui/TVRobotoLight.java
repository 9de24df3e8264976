/*
 * Shows text in Roboto Light, loaded from the fonts folder in assets. The typeface is set at the
 * end of each constructor, after the superclass has handled attributes, so any XML typeface
 * setting is overridden.
 */
package com.evtato.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class TVRobotoLight extends AppCompatTextView {


    public TVRobotoLight(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyCustomFont(context, attrs);
    }

    public TVRobotoLight(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyCustomFont(context, attrs);
    }

    /**
     * Builds a new Typeface from the asset each time a view is constructed.
     */
    private void applyCustomFont(Context context, AttributeSet attrs) {
        Typeface customFont = Typeface.createFromAsset(context.getAssets()
                , "fonts/Roboto-Light.ttf");

        setTypeface(customFont);
    }
}
