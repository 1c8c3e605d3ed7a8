/*
 * Click handler that opens ApolloWeatherActivity in a new task from the Apollo view service, then
 * closes the service's sliding layout.
 */
package com.norratix.store.launcher;

import android.content.Intent;
import android.view.View;

class ApolloWeatherClickListener implements View.OnClickListener {

    final ApolloViewService service;

    ApolloWeatherClickListener(ApolloViewService service)
    {
        this.service = service;
    }

    @Override
    public void onClick(View view) {

        Intent intent = new Intent(this.service, ApolloWeatherActivity.class);
        // Needed because a service, not an activity, is the launching context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.service.startActivity(intent);
        this.service.slidingLayout.close();

    }
}
