// Stands in for TapTargetView's TapTarget (pre-AndroidX): what to spotlight, its texts and colours.
package com.getkeepsafe.taptargetview;

import android.support.v7.widget.Toolbar;
import android.view.View;

public class TapTarget {
    final CharSequence title;
    final CharSequence description;
    private final View view;
    private final Toolbar toolbar;
    private final int menuItemId;
    int dimColor = android.R.color.black;
    int outerCircleColor = android.R.color.black;
    int targetCircleColor = android.R.color.white;
    boolean cancelable = true;
    int id;

    private TapTarget(View view, Toolbar toolbar, int menuItemId, CharSequence title, CharSequence description) {
        this.view = view;
        this.toolbar = toolbar;
        this.menuItemId = menuItemId;
        this.title = title;
        this.description = description;
    }

    public static TapTarget forView(View view, CharSequence title, CharSequence description) {
        return new TapTarget(view, null, 0, title, description);
    }

    public static TapTarget forToolbarMenuItem(Toolbar toolbar, int menuItemId, CharSequence title, CharSequence description) {
        return new TapTarget(null, toolbar, menuItemId, title, description);
    }

    /** The menu item's view is looked up when shown; an item without one (in the overflow) points at the toolbar. */
    View view() {
        if (view != null)
            return view;
        View item = toolbar.findViewById(menuItemId);
        return item != null ? item : toolbar;
    }

    public TapTarget dimColor(int color) {
        dimColor = color;
        return this;
    }

    public TapTarget outerCircleColor(int color) {
        outerCircleColor = color;
        return this;
    }

    public TapTarget targetCircleColor(int color) {
        targetCircleColor = color;
        return this;
    }

    /**
     * The argument is ignored here, as in drawShadow and tintTarget, whereas the library's
     * TapTarget stores each flag and uses it when drawing.
     */
    public TapTarget transparentTarget(boolean transparent) {
        return this;
    }

    public TapTarget drawShadow(boolean draw) {
        return this;
    }

    public TapTarget tintTarget(boolean tint) {
        return this;
    }

    public TapTarget cancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public TapTarget id(int id) {
        this.id = id;
        return this;
    }
}
