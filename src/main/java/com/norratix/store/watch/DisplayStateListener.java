/*
 * Callback contract through which DisplayStateMonitor reports display state changes; WatchActivity
 * is the implementer shown here.
 */
package com.norratix.store.watch;

public interface DisplayStateListener {
    /**
     * 表示当前Display对应的Activity环境已被调暗
     */
    void screenDim();

    /**
     * 表示当前Display对应的Activity环境被唤醒
     */
    void awake();

    /**
     * 当前Display被移除了
     */
    void watchFaceRemoved();

    /**
     * 当前Display已关闭
     */
    void screenOff();
}
