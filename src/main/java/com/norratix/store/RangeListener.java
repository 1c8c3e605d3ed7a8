/*
 * Declares callbacks for entering, moving within and leaving a range, each returning a boolean.
 */
package com.norratix.store;

public interface RangeListener {

    public boolean onInRange(int width, int height);

    public boolean onMoveInRange(int x, int y);

    public boolean onLeaveRange(int width, int height);

}
