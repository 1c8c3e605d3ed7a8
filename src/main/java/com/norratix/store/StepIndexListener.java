package com.norratix.store;

/**
 * LauncherStepListener redraws the page dots and stores the index as currentPage.
 */
public interface StepIndexListener {

    /**
     * Gets called when step index changed.
     */
    public void setStepIndex(int index);
}
