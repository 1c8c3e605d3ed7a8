package com.norratix.store.launcher;

import com.norratix.store.AppInfo;

class BubbleItemClickListener2 implements BubbleItemSelectListener
{

    final BubbleViewService service;
    BubbleItemClickListener2(BubbleViewService bubbleviewservice)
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
