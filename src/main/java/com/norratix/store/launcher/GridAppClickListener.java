/*
 * Click handler for one app slot. It starts the app's intent through the adapter's context and
 * then broadcasts the "com.norratix.store.closeLauncher" action so that registered receivers can
 * respond.
 */
package com.norratix.store.launcher;

import android.content.Intent;
import android.view.View;

import com.norratix.store.AppInfo;

class GridAppClickListener implements View.OnClickListener
{

    final AppInfo app;
    final AppGridAdapter adapter;
    GridAppClickListener(AppGridAdapter adapter,AppInfo app)
    {
        this.adapter = adapter;
        this.app = app;
    }

    public void onClick(View view)
    {
        adapter.context.startActivity(app.intent);
        Intent intent = new Intent("com.norratix.store.closeLauncher");
        adapter.context.sendBroadcast(intent);
    }
}
