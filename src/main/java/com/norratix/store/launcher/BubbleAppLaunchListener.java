package com.norratix.store.launcher;

import com.norratix.store.AppInfo;

class BubbleAppLaunchListener implements BubbleItemSelectListener
{

    final BubbleViewService service;
    BubbleAppLaunchListener(BubbleViewService bubbleviewservice)
    {
        service = bubbleviewservice;
    }
    @Override
    public void onItemSelected(BubbleViewLayout bubbleviewlayout, int pos)
    {
        service.startActivity(((AppInfo)service.appList.get(pos)).intent);
        service.bubbleView.dismiss();
    }
}
