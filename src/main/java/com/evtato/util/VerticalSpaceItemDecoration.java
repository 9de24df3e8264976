package com.evtato.util;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

// Stands in for the missing item decoration with fixed top, bottom, left and right offsets.
public class VerticalSpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final int top, bottom, left, right;

    public VerticalSpaceItemDecoration(int top, int bottom, int left, int right) {
        this.top = top;
        this.bottom = bottom;
        this.left = left;
        this.right = right;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(left, top, right, bottom);
    }
}
