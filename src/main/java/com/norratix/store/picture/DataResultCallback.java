package com.norratix.store.picture;

import com.google.android.gms.common.api.aa;
import com.google.android.gms.common.api.z;
import com.google.android.gms.wearable.g;

final class DataResultCallback implements aa {
    // The result of the data request is ignored
    public void onDataResult(g dataItemResult) {
    }

    @Override
    public void a(z result) {
        // Assumes every result delivered here is a g.
        onDataResult((g) result);
    }
}
