/*
 * Timer task that counts its runs in engine.tickCount and, once the count is above
 * engine.screenTimeout, asks the engine's timeoutHandler to stop ticking.
 */
package com.norratix.store.watch;

import android.os.Message;

import java.util.TimerTask;

/**
 * task timer定时任务：计数超过屏幕超时值后通知引擎停止计时
 */
class SecondTickTask extends TimerTask {
    final WatchFaceEngine engine;
    SecondTickTask(WatchFaceEngine engine) {
        this.engine = engine;
    }
    @Override
    public void run() {
        engine.tickCount++;
        if(engine.tickCount > engine.screenTimeout){
            Message msg = new Message();
            msg.what = 1;
            // Sent through the handler so stopTicking runs on the handler's thread instead of the
            // timer thread.
            engine.timeoutHandler.sendMessage(msg);
        }
    }
}
