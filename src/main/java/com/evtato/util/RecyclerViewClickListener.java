/*
 * Turns a click on any row of a RecyclerView into one item-click callback that carries the row's
 * adapter position. The constructor saves the instance in the RecyclerView's tag and registers a
 * child-attach listener. It then hooks the rows already present, and each row attached later gets
 * the shared click listener. A click finds the row's parent RecyclerView and the row's adapter
 * position, then passes both to the registered OnItemClickListener. addTo returns the tagged
 * instance when there is one, so repeated calls reuse it, and setOnItemClickListener returns this
 * so the calls can be chained.
 */
package com.evtato.util;

import android.support.v7.widget.RecyclerView;
import android.view.View;

// Stands in for the missing item-click support of a RecyclerView.
public class RecyclerViewClickListener {

    public interface OnItemClickListener {
        void onItemClicked(RecyclerView recyclerView, int position, View v);
    }

    /**
     * Null until setOnItemClickListener is called, and clicks that arrive before then are ignored.
     */
    private OnItemClickListener mOnItemClickListener;

    /**
     * One listener object is shared by all rows. It reaches the RecyclerView through the clicked
     * view's parent, so it acts only on views that are direct children.
     */
    private final View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mOnItemClickListener == null || !(v.getParent() instanceof RecyclerView)) {
                return;
            }
            RecyclerView recyclerView = (RecyclerView) v.getParent();
            // getChildAdapterPosition returns NO_POSITION when the row has no current adapter
            // position, and such clicks are dropped.
            int position = recyclerView.getChildAdapterPosition(v);
            if (position != RecyclerView.NO_POSITION) {
                mOnItemClickListener.onItemClicked(recyclerView, position, v);
            }
        }
    };

    private final RecyclerView.OnChildAttachStateChangeListener mAttachListener =
            new RecyclerView.OnChildAttachStateChangeListener() {
                @Override
                public void onChildViewAttachedToWindow(View view) {
                    // Rows are recycled and new ones are created after construction, so each row
                    // is hooked as it attaches.
                    attach(view);
                }

                @Override
                public void onChildViewDetachedFromWindow(View view) {
                }
            };

    private RecyclerViewClickListener(RecyclerView recyclerView) {
        // addTo looks in this tag. Any tag set elsewhere on the RecyclerView is overwritten here,
        // and a later setTag elsewhere would make addTo build a second instance.
        recyclerView.setTag(this);
        recyclerView.addOnChildAttachStateChangeListener(mAttachListener);
        // Rows laid out before this call never get an attach event, so they are hooked here.
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            attach(recyclerView.getChildAt(i));
        }
    }

    // A click listener that the adapter set on a row itself is left in place.
    private void attach(View view) {
        if (!view.hasOnClickListeners()) {
            view.setOnClickListener(mOnClickListener);
        }
    }

    // Callers add it on every bind, so one instance is kept per RecyclerView (in its tag) and reused.
    public static RecyclerViewClickListener addTo(RecyclerView recyclerView) {
        Object tag = recyclerView.getTag();
        if (tag instanceof RecyclerViewClickListener) {
            return (RecyclerViewClickListener) tag;
        }
        return new RecyclerViewClickListener(recyclerView);
    }

    /**
     * Replaces any earlier callback, and passing null stops forwarding clicks.
     */
    public RecyclerViewClickListener setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
        return this;
    }
}
