// Stand-in for Google Play Services (com.google.android.gms, not available here): in-process
// stand-in for Node, a device of the wearable network.
package com.google.android.gms.wearable;

public interface Node {
}
