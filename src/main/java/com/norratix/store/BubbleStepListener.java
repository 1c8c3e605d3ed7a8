/*
 * Turns step-service callbacks into messages on StepBubbleService's handler, using what codes 1 to
 * 5 and the value in arg1, so the handler's thread does the work.
 */
package com.norratix.store;

import com.norratix.store.step.StepListener;

class BubbleStepListener implements StepListener {

    final StepBubbleService service;

    BubbleStepListener(StepBubbleService service) {
        this.service = service;
    }

    @Override
    public void onStepChanged(int step) {
        service.handler.sendMessage(
                service.handler.obtainMessage(1, step, 0));
    }

    @Override
    public void onTotalStepChanged(int totalStep) {
        service.handler.sendMessage(
                service.handler.obtainMessage(2, totalStep, 0));
    }

    @Override
    public void onDistanceChanged(float distance) {
        // Floats travel as int thousandths, so a distance of 1.2345 arrives as 1234 and the
        // receiver divides by 1000; speed is only truncated, so 3.9 arrives as 3.
        service.handler.sendMessage(
                service.handler.obtainMessage(3, (int) (distance * 1000), 0));
    }

    @Override
    public void onCaloriesChanged(float calories) {
        service.handler.sendMessage(
                service.handler.obtainMessage(4, (int) (calories * 1000), 0));
    }

    @Override
    public void onSpeedChanged(float speed) {
        service.handler.sendMessage(
                service.handler.obtainMessage(5, (int) (speed), 0));
    }
}
