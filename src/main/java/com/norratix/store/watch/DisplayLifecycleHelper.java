/*
 * Public entry point that hands an activity, its saved state and a listener to
 * DisplayStateMonitor, which does all of the display tracking.
 */
package com.norratix.store.watch;

import android.app.Activity;
import android.os.Bundle;

public class DisplayLifecycleHelper {

    /**
     * 参数：
     * 1.activity本身 <br>
     * 2.上面savedInstanceState参数值<br>
     * 3.接收监听指定的DisplayStateListener实例
     */
    public static void attach(Activity activity, Bundle savedInstanceState,
                              DisplayStateListener listener) {
        DisplayStateMonitor.attach(activity, savedInstanceState, listener);
    }
}
