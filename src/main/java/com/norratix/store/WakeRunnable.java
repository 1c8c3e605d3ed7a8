package com.norratix.store;

class WakeRunnable implements Runnable {

    final StepBubbleService service;

    WakeRunnable(StepBubbleService service) {
        this.service = service;
    }

    @Override
    public void run() {
        // the screen has been woken: let it go back to its own timeout
        if (service.wakeLock != null && service.wakeLock.isHeld()) {
            service.wakeLock.release();
        }
    }
}
