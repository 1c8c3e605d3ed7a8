package com.norratix.store.launcher;

import android.content.Intent;
import android.view.View;

class ApolloCalendarButtonListener implements  View.OnClickListener {

    final ApolloViewService service;

    ApolloCalendarButtonListener(ApolloViewService service)
    {
        this.service = service;
    }

    @Override
    public void onClick(View view) {
            Intent i = new Intent(this.service, ApolloCalendarActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.service.startActivity(i);
            this.service.slidingLayout.close();
    }
}
