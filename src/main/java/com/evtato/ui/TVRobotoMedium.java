/*
 * Draws its text in Roboto Medium from assets. It can only be built with an AttributeSet, as in
 * layout XML. The font is set after the superclass constructor, so it wins over any styled
 * typeface.
 */
package com.evtato.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class TVRobotoMedium extends AppCompatTextView {


    public TVRobotoMedium(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyCustomFont(context, attrs);
    }

    public TVRobotoMedium(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyCustomFont(context, attrs);
    }

    private void applyCustomFont(Context context, AttributeSet attrs) {
        Typeface customFont = Typeface.createFromAsset(context.getAssets()
                , "fonts/Roboto-Medium.ttf");

        setTypeface(customFont);
    }
}
