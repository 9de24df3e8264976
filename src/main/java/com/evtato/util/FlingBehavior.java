package com.evtato.util;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

public class FlingBehavior extends AppBarLayout.Behavior {

    /**
     * Maximum child position for when we want to ignore a Fling event.
     */
    private static final int TOP_CHILD_FLING_THRESHOLD = 3;
    private boolean isPositive;

    public FlingBehavior() {
    }

    public FlingBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onNestedFling(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, float velocityX, float velocityY, boolean consumed) {

            /* By default, the layout will assume a direction change with the velocityY's sign,
             * when velocityY is 0, the layout thinks the direction is positive
             * we needed to check the previous scrolling direction
             */
        if ((velocityY > 0 && !isPositive) || (velocityY < 0 && isPositive)) {
                /*
                 * Change the fling direction depending on the scrolling direction
                 */
            velocityY = velocityY * -1;
        }
        // When flinging toward the top of a RecyclerView, consumed becomes true if the first
        // visible item's adapter position is 4 or more, and false for positions 0 to 3.
        if (target instanceof RecyclerView && velocityY < 0) {
            final RecyclerView recyclerView = (RecyclerView) target;
            final View firstChild = recyclerView.getChildAt(0);
            final int childAdapterPosition = recyclerView.getChildAdapterPosition(firstChild);
            consumed = childAdapterPosition > TOP_CHILD_FLING_THRESHOLD;
        }
        return super.onNestedFling(coordinatorLayout, child, target, velocityX, velocityY, consumed);
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int dx, int dy, int[] consumed) {
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed);
        // Records the last pre-scroll direction, with dy > 0 counted as positive, and dy = 0 as
        // not positive. onNestedFling uses it to correct velocityY's sign.
        isPositive = dy > 0;
    }
}
