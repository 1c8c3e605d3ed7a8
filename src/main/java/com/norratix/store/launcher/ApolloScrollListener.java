package com.norratix.store.launcher;

import android.annotation.SuppressLint;
import android.widget.AbsListView;

class ApolloScrollListener implements AbsListView.OnScrollListener {
    final ApolloViewService service;

    ApolloScrollListener(ApolloViewService service) {
        this.service = service;
    }

    @Override
    public void onScroll(AbsListView absListView, int i, int i2, int i3) {
        if (this.service.pageIndex == 2) {
            this.service.gridView.refreshItems();
        }
    }

    @Override
    @SuppressLint({"NewApi"})
    public void onScrollStateChanged(AbsListView absListView, int i) {
        this.service.pageIndex = i;
        if (i == 2) {
            System.out.println("SCROLL_STATE_FLING\u00a0");
            this.service.gridView.fling(40);
        }
        this.service.gridView.refreshItems();
    }
}
