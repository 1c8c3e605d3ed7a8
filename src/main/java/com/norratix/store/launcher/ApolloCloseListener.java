/*
 * Click handler that only closes the Apollo view service's sliding layout; the clicked view itself
 * is ignored.
 */
package com.norratix.store.launcher;

import android.view.View;

class ApolloCloseListener implements View.OnClickListener {

    final ApolloViewService service;

    ApolloCloseListener(ApolloViewService service)
    {

        this.service = service;
    }

    @Override
    public void onClick(View view) {

        this.service.slidingLayout.close();

    }
}
