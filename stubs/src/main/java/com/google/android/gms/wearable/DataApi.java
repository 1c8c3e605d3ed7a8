// Stand-in for Google Play Services (com.google.android.gms, not available here): in-process
// stand-in for DataApi (Wearable.DataApi, y.a): puts go into the watch's local data layer
// (DataLayer), assets are read from the bytes they carry.
package com.google.android.gms.wearable;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

public class DataApi {
    DataApi() {
    }

    public PendingResult<g> putDataItem(GoogleApiClient client, PutDataRequest request) {
        // The client is ignored and the item is stored before returning; Play Services puts it
        // asynchronously.
        DataLayer.put(request);
        return new PendingResult<g>(new g(new Status(Status.SUCCESS)));
    }

    /** putDataItem() */
    public PendingResult<g> a(GoogleApiClient client, PutDataRequest request) {
        return putDataItem(client, request);
    }

    public PendingResult<GetFdForAssetResult> getFdForAsset(GoogleApiClient client, Asset asset) {
        return new PendingResult<GetFdForAssetResult>(new GetFdForAssetResult(asset));
    }

    /** getFdForAsset() */
    public PendingResult<GetFdForAssetResult> a(GoogleApiClient client, Asset asset) {
        return getFdForAsset(client, asset);
    }

    public static class GetFdForAssetResult implements i {
        private final Asset asset;

        GetFdForAssetResult(Asset asset) {
            this.asset = asset;
        }

        @Override public InputStream c() {
            return new ByteArrayInputStream(asset.data);
        }
    }
}
