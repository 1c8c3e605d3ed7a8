// Stand-in for Google Play Services (com.google.android.gms, not available here): in-process
// stand-in for Api, the token of an API added to a GoogleApiClient (Wearable.API).
package com.google.android.gms.common.api;

public final class Api {
}
