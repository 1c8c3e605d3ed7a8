/*
 * Fades in the launcher's second child view as a touch moves away from the edge the launcher sits
 * on; every event other than ACTION_UP updates the alpha, so lifting the finger leaves the last
 * value.
 */
package com.norratix.store.launcher;

import android.util.Log;
import android.view.MotionEvent;

import com.norratix.store.TouchListener;

class LauncherAlphaTouchListener implements TouchListener {


    final LauncherService service;

    LauncherAlphaTouchListener(LauncherService service)
    {
        this.service = service;
    }

    @Override
    public void dispatchTouch(MotionEvent motionEvent) {
        if(motionEvent.getAction() != MotionEvent.ACTION_UP) {

            float alpha = 0;

            switch (this.service.screenSide){

                case 0:
                    // Left edge: x over two thirds of the width, capped at 1; width 320 gives
                    // divisor 213.3, so x = 100 yields about 0.47.
                    alpha = Math.round(motionEvent.getX())/(float)(this.service.screenWidth/1.5);
                    this.service.slidingLayout.getChildAt(1).setAlpha(alpha > 1?1:alpha);
                    Log.e("","baseServices alpha 0:"+alpha);
                    break;
                case 1:
                    alpha = Math.round(this.service.screenWidth - motionEvent.getX())/(float)(this.service.screenWidth/1.5);
                    this.service.slidingLayout.getChildAt(1).setAlpha(alpha > 1?1:alpha);
                    Log.e("","baseServices alpha 1:"+alpha);
                    break;

            }
        }
    }
}
