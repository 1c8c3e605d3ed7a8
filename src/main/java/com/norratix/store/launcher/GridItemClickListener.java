/*
 * Launches the tapped app in the grid and closes the service's sliding layout. Cells that have no
 * app do nothing.
 */
package com.norratix.store.launcher;

import android.view.View;
import android.widget.AdapterView;

import com.norratix.store.AppInfo;

class GridItemClickListener implements AdapterView.OnItemClickListener {

    final ApolloViewService service;

    GridItemClickListener(ApolloViewService service)
    {
        this.service = service;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // the grid's adapter counts the header cells and gives null for them
        AppInfo app = (AppInfo) parent.getItemAtPosition(position);
        if (app == null)
            return;
        // The app is started before the drawer closes, with the intent built in AppInfo.
        this.service.startActivity(app.intent);
        this.service.slidingLayout.close();
    }
}
