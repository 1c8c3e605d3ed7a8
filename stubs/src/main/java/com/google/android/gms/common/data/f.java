// Stand-in for Google Play Services (com.google.android.gms, not available here): in-process
// stand-in for f, the obfuscated DataBufferUtils: freezes a buffer's items into a list.
package com.google.android.gms.common.data;

import java.util.ArrayList;
import java.util.List;

public final class f {
    public static <T> List<T> a(Iterable<T> buffer) {
        List<T> items = new ArrayList<T>();
        for (T item : buffer)
            items.add(item);
        return items;
    }
}
