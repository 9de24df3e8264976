package com.evtato.util;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

// Stands in for the missing item decoration with uniform spacing.
public class SpacesItemDecoration extends RecyclerView.ItemDecoration {

    private final int space;

    public SpacesItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = space;
        outRect.right = space;
        outRect.bottom = space;
        // Only the first item gets a top space, so the gap between items stays one space.
        outRect.top = parent.getChildLayoutPosition(view) == 0 ? space : 0;
    }
}
