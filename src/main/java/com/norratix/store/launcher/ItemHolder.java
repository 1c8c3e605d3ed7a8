/*
 * Plain holder that groups a tag and a selection flag with a container and a view; it has no
 * behaviour.
 */
package com.norratix.store.launcher;

import android.view.View;
import android.view.ViewGroup;

class ItemHolder
{
    public Object tag;
    public ViewGroup container;
    public View view;
    public boolean selected;
    ItemHolder()
    {
    }
}
