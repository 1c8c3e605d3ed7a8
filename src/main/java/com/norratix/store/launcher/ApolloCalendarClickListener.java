package com.norratix.store.launcher;

import android.content.Intent;
import android.view.View;

class ApolloCalendarClickListener implements View.OnClickListener {

    final ApolloViewService service;

    ApolloCalendarClickListener(ApolloViewService service)
    {
        this.service = service;
    }

    @Override
    public void onClick(View view) {

        Intent j = new Intent(this.service, ApolloCalendarActivity.class);
        j.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.service.startActivity(j);
        this.service.slidingLayout.close();

    }
}
