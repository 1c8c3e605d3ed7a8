/*
 * When a bubble item is selected, starts the intent of the app at that position in the service's
 * appList and then dismisses the service's bubble view.
 */
package com.norratix.store.launcher;

import com.norratix.store.AppInfo;

class BubbleAppLaunchListener implements BubbleItemSelectListener
{

    final BubbleViewService service;
    BubbleAppLaunchListener(BubbleViewService service)
    {
        this.service = service;
    }
    @Override
    public void onItemSelected(BubbleViewLayout layout, int position)
    {
        service.startActivity(((AppInfo)service.appList.get(position)).intent);
        service.bubbleView.dismiss();
    }
}
