/*
 * Keeps the Apollo service's grid refreshed while its list scrolls, recording each new scroll
 * state on the service so onScroll can tell whether a fling is running.
 */
package com.norratix.store.launcher;

import android.annotation.SuppressLint;
import android.widget.AbsListView;

class ApolloScrollListener implements AbsListView.OnScrollListener {
    final ApolloViewService service;

    ApolloScrollListener(ApolloViewService service) {
        this.service = service;
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Compares against the state saved by onScrollStateChanged, so items are refreshed on
        // every scroll callback only while a fling lasts.
        if (this.service.scrollState == SCROLL_STATE_FLING) {
            this.service.gridView.refreshItems();
        }
    }

    @Override
    @SuppressLint({"NewApi"})
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        this.service.scrollState = scrollState;
        if (scrollState == SCROLL_STATE_FLING) {
            System.out.println("SCROLL_STATE_FLING\u00a0");
            this.service.gridView.fling(40);
        }
        this.service.gridView.refreshItems();
    }
}
