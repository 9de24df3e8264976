package com.evtato.fragment;

// Stands in for the missing load-more callback of paged lists.
public interface OnLoadMoreListener {
    void onLoadMore();
}
