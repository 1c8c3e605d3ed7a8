package com.norratix.store;

public interface RangeListener {

    public boolean onInRange(int shift, int position);

    public boolean onMoveInRange(int x, int y);

    public boolean onLeaveRange(int lastShift, int lastPosition);

}
