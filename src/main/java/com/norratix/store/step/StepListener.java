/*
 * Receives pedometer updates; StepService passes the sensor's running total through
 * onTotalStepChanged.
 */
package com.norratix.store.step;

public interface StepListener {

    void onStepChanged(int step);

    void onTotalStepChanged(int totalStep);

    void onDistanceChanged(float distance);

    void onCaloriesChanged(float calories);

    void onSpeedChanged(float speed);
}
