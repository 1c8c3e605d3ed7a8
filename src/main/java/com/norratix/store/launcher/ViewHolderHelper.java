package com.norratix.store.launcher;

import android.util.SparseArray;
import android.view.View;

class ViewHolderHelper {

    /** Finds a view of a recycled row once, then keeps it in the row's tag. */
    @SuppressWarnings("unchecked")
    public static View get(View view, int id) {
        SparseArray<View> holder = (SparseArray<View>) view.getTag();
        if (holder == null) {
            holder = new SparseArray<View>();
            view.setTag(holder);
        }
        View child = holder.get(id);
        if (child == null) {
            child = view.findViewById(id);
            holder.put(id, child);
        }
        return child;
    }
}
