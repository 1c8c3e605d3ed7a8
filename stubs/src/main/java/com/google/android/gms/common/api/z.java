// Stand-in for Google Play Services (com.google.android.gms, not available here): in-process
// stand-in for z, the obfuscated Result of a Play Services call.
package com.google.android.gms.common.api;

public interface z {
}
