package com.norratix.store.ui;

import com.norratix.store.model.SortableEntry;

import java.util.Comparator;

class NewestFirstComparator implements Comparator {
    public int compareNewestFirst(SortableEntry lhs, SortableEntry rhs) {
        return lhs.getWeight() < rhs.getWeight() ? 1 : -1;
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareNewestFirst((SortableEntry) lhs, (SortableEntry) rhs);
    }
}
