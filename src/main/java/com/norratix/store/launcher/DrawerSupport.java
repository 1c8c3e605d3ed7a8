/*
 * Empty package-private class that has only a no-argument constructor.
 */
package com.norratix.store.launcher;

class DrawerSupport
{

    DrawerSupport()
    {
    }
}
