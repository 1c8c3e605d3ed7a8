// Stand-in for Google Play Services (com.google.android.gms, not available here): in-process
// stand-in for i, the obfuscated DataApi.GetFdForAssetResult.
package com.google.android.gms.wearable;

import com.google.android.gms.common.api.z;

import java.io.InputStream;

public interface i extends z {
    /** getInputStream() */
    InputStream c();
}
