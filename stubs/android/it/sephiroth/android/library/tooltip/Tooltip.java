// Stands in for it.sephiroth's Tooltip: a styled text under its anchor in the activity's window, closed by touch or time.
package it.sephiroth.android.library.tooltip;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public final class Tooltip {
    private Tooltip() {
    }

    public static TooltipView make(Context context, Builder builder) {
        return new TooltipViewImpl(context, builder);
    }

    /**
     * The library's Gravity also has LEFT, RIGHT, TOP and CENTER. This stub offers only BOTTOM,
     * and anchor() ignores the value anyway.
     */
    public enum Gravity {
        BOTTOM
    }

    public interface TooltipView {
        void show();
    }

    public static final class ClosePolicy {
        boolean insideClose, insideConsume, outsideClose, outsideConsume;

        public ClosePolicy insidePolicy(boolean close, boolean consume) {
            insideClose = close;
            insideConsume = consume;
            return this;
        }

        public ClosePolicy outsidePolicy(boolean close, boolean consume) {
            outsideClose = close;
            outsideConsume = consume;
            return this;
        }
    }

    public static final class Builder {
        View anchor;
        ClosePolicy closePolicy = new ClosePolicy();
        long showDuration, activateDelay, showDelay;
        CharSequence text;
        int maxWidth, styleId;

        /**
         * The id is ignored here, whereas the library keeps it as the tooltip's id.
         */
        public Builder(int id) {
        }

        public Builder anchor(View view, Gravity gravity) {
            anchor = view;
            return this;
        }

        public Builder closePolicy(ClosePolicy policy, long milliseconds) {
            closePolicy = policy;
            showDuration = milliseconds;
            return this;
        }

        public Builder activateDelay(long milliseconds) {
            activateDelay = milliseconds;
            return this;
        }

        public Builder showDelay(long milliseconds) {
            showDelay = milliseconds;
            return this;
        }

        public Builder text(CharSequence text) {
            this.text = text;
            return this;
        }

        public Builder maxWidth(int maxWidth) {
            this.maxWidth = maxWidth;
            return this;
        }

        /**
         * Ignored: no arrow is ever drawn, unlike the library when this is true.
         */
        public Builder withArrow(boolean arrow) {
            return this;
        }

        /**
         * Ignored: no overlay is ever drawn, unlike the library when this is true.
         */
        public Builder withOverlay(boolean overlay) {
            return this;
        }

        public Builder withStyleId(int styleId) {
            this.styleId = styleId;
            return this;
        }

        public Builder build() {
            return this;
        }
    }

    /** Full-window layer holding the text; touches close it as the close policy says. */
    static final class TooltipViewImpl extends FrameLayout implements TooltipView {
        private final Builder builder;
        private final TextView textView;
        private long activeAt;
        private final Runnable hide = new Runnable() {
            @Override
            public void run() {
                if (getParent() != null)
                    ((ViewGroup) getParent()).removeView(TooltipViewImpl.this);
            }
        };

        TooltipViewImpl(Context context, Builder builder) {
            super(context);
            this.builder = builder;
            textView = new TextView(context, null, 0, builder.styleId);
            textView.setText(builder.text);
            if (builder.maxWidth > 0)
                textView.setMaxWidth(builder.maxWidth);
        }

        @Override
        public void show() {
            builder.anchor.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ViewGroup decor = (ViewGroup) ((Activity) getContext()).getWindow().getDecorView();
                    int[] anchor = new int[2];
                    builder.anchor.getLocationInWindow(anchor);
                    int left = anchor[0];
                    LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                    params.topMargin = anchor[1] + builder.anchor.getHeight();
                    if (left + builder.anchor.getWidth() / 2 > decor.getWidth() / 2) {
                        params.gravity = android.view.Gravity.TOP | android.view.Gravity.END;
                        params.rightMargin = decor.getWidth() - left - builder.anchor.getWidth();
                    } else {
                        params.leftMargin = left;
                    }
                    addView(textView, params);
                    decor.addView(TooltipViewImpl.this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                    activeAt = SystemClock.uptimeMillis() + builder.activateDelay;
                    if (builder.showDuration > 0)
                        postDelayed(hide, builder.showDuration);
                }
            }, builder.showDelay);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (event.getActionMasked() != MotionEvent.ACTION_DOWN || SystemClock.uptimeMillis() < activeAt)
                return false;
            Rect bounds = new Rect();
            textView.getHitRect(bounds);
            boolean inside = bounds.contains((int) event.getX(), (int) event.getY());
            if (inside ? builder.closePolicy.insideClose : builder.closePolicy.outsideClose) {
                removeCallbacks(hide);
                hide.run();
            }
            return inside ? builder.closePolicy.insideConsume : builder.closePolicy.outsideConsume;
        }
    }
}
