// Stands in for TapTargetView's TapTargetView (pre-AndroidX): a dimmed layer over the activity showing the target's texts.
package com.getkeepsafe.taptargetview;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The library's view animates an outer circle that holds the texts, plus a pulsing target. This
 * stub draws a static dim frame of four rectangles and a ring around the target, with no
 * animation.
 */
public class TapTargetView extends FrameLayout implements View.OnClickListener, View.OnLongClickListener {
    private final TapTarget target;
    private final Listener listener;
    private final View targetView;
    private final LinearLayout textBlock;
    private final Paint dimPaint = new Paint();
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float touchX, touchY;

    public static TapTargetView showFor(Activity activity, TapTarget target, Listener listener) {
        TapTargetView view = new TapTargetView(activity, target, listener);
        ((ViewGroup) activity.getWindow().getDecorView()).addView(view,
                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return view;
    }

    TapTargetView(Activity activity, TapTarget target, Listener listener) {
        super(activity);
        this.target = target;
        this.listener = listener;
        targetView = target.view();
        setWillNotDraw(false);
        dimPaint.setColor((ContextCompat.getColor(activity, target.dimColor) & 0x00FFFFFF) | 0xB0000000);
        ringPaint.setColor(ContextCompat.getColor(activity, target.targetCircleColor));
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);

        textBlock = new LinearLayout(activity);
        textBlock.setOrientation(LinearLayout.VERTICAL);
        textBlock.setBackgroundColor(ContextCompat.getColor(activity, target.outerCircleColor));
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        textBlock.setPadding(padding, padding, padding, padding);
        if (!TextUtils.isEmpty(target.title))
            textBlock.addView(text(activity, target.title, 20, Typeface.BOLD));
        if (!TextUtils.isEmpty(target.description))
            textBlock.addView(text(activity, target.description, 16, Typeface.NORMAL));
        addView(textBlock, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        setOnClickListener(this);
        setOnLongClickListener(this);
    }

    private static TextView text(Activity activity, CharSequence text, int sp, int style) {
        TextView view = new TextView(activity);
        view.setText(text);
        view.setTextColor(0xFFFFFFFF);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        view.setTypeface(null, style);
        return view;
    }

    private Rect targetBounds() {
        int[] own = new int[2];
        int[] loc = new int[2];
        getLocationInWindow(own);
        targetView.getLocationInWindow(loc);
        int left = loc[0] - own[0];
        int top = loc[1] - own[1];
        return new Rect(left, top, left + targetView.getWidth(), top + targetView.getHeight());
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        Rect bounds = targetBounds();
        int height = textBlock.getMeasuredHeight();
        int y = bounds.centerY() < getHeight() / 2 ? bounds.bottom : bounds.top - height;
        textBlock.layout(0, y, textBlock.getMeasuredWidth(), y + height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Rect bounds = targetBounds();
        canvas.drawRect(0, 0, getWidth(), bounds.top, dimPaint);
        canvas.drawRect(0, bounds.bottom, getWidth(), getHeight(), dimPaint);
        canvas.drawRect(0, bounds.top, bounds.left, bounds.bottom, dimPaint);
        canvas.drawRect(bounds.right, bounds.top, getWidth(), bounds.bottom, dimPaint);
        canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(),
                Math.max(bounds.width(), bounds.height()) / 2f, ringPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        touchX = event.getX();
        touchY = event.getY();
        return super.onTouchEvent(event);
    }

    @Override
    public void onClick(View v) {
        Rect text = new Rect();
        textBlock.getHitRect(text);
        if (targetBounds().contains((int) touchX, (int) touchY))
            listener.onTargetClick(this);
        else if (text.contains((int) touchX, (int) touchY))
            listener.onOuterCircleClick(this);
        else if (target.cancelable)
            listener.onTargetCancel(this);
    }

    @Override
    public boolean onLongClick(View v) {
        if (!targetBounds().contains((int) touchX, (int) touchY))
            return false;
        listener.onTargetLongClick(this);
        return true;
    }

    /**
     * Removes the view at once and reports onTargetDismissed straight away. The library first
     * plays a dismiss animation and reports when it ends.
     */
    public void dismiss(boolean tappedTarget) {
        ViewGroup parent = (ViewGroup) getParent();
        if (parent == null)
            return;
        parent.removeView(this);
        listener.onTargetDismissed(this, tappedTarget);
    }

    public static class Listener {
        public void onTargetClick(TapTargetView view) {
            view.dismiss(true);
        }

        public void onTargetLongClick(TapTargetView view) {
            onTargetClick(view);
        }

        public void onTargetCancel(TapTargetView view) {
            view.dismiss(false);
        }

        public void onOuterCircleClick(TapTargetView view) {
        }

        public void onTargetDismissed(TapTargetView view, boolean userInitiated) {
        }
    }
}
