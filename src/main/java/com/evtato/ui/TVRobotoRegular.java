/*
 * An AppCompatTextView fixed to Roboto Regular. The font is loaded from assets and set at the end
 * of each constructor, after XML attributes are applied, so it takes precedence over them.
 */
package com.evtato.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class TVRobotoRegular extends AppCompatTextView {

    public TVRobotoRegular(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyCustomFont(context, attrs);
    }

    public TVRobotoRegular(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyCustomFont(context, attrs);
    }

    private void applyCustomFont(Context context, AttributeSet attrs) {
        Typeface customFont = Typeface.createFromAsset(context.getAssets()
                , "fonts/Roboto-Regular.ttf");

        setTypeface(customFont);
    }
}
