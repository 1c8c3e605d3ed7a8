/*
 * Orders SortableEntry objects by descending weight, so with lastModified times the newest file
 * comes first: weights 100 and 200 sort as 200, 100. The raw compare casts both arguments and
 * throws ClassCastException for other types.
 */
package com.norratix.store.ui;

import com.norratix.store.model.SortableEntry;

import java.util.Comparator;

class NewestFirstComparator implements Comparator {
    public int compareNewestFirst(SortableEntry lhs, SortableEntry rhs) {
        return Long.compare(rhs.getWeight(), lhs.getWeight());
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareNewestFirst((SortableEntry) lhs, (SortableEntry) rhs);
    }
}
