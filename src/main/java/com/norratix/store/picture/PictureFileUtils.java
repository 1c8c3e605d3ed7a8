/*
 * Static helpers for picture files and requests. loadBitmap decodes a file found by joining a
 * directory and a file name; sendOfflinePicture builds a request at "/offline_img_name" carrying a
 * timestamp and the picture name and hands it to y.a.a; saveAsset streams an asset's bytes into a
 * file at a given path.
 */
package com.norratix.store.picture;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.p;
import com.google.android.gms.wearable.Asset;
import com.google.android.gms.wearable.PutDataRequest;
import com.google.android.gms.wearable.i;
import com.google.android.gms.wearable.x;
import com.google.android.gms.wearable.y;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class PictureFileUtils {

    /**
     * dir and fileName are joined without a separator, so dir must end with one; returns null when
     * the file is absent or BitmapFactory cannot decode it, and inSampleSize 1 decodes at full
     * resolution.
     */
    public static Bitmap loadBitmap(String dir, String fileName) {
        Bitmap bitmap = null;
        File currentFile = new File(dir + fileName);
        if (!currentFile.exists()) {
            return bitmap;
        }
        try (FileInputStream is = new FileInputStream(new File(dir + fileName))) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 1;
            if (is != null) {
                bitmap = BitmapFactory.decodeStream(is, null, options);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * The "time" entry holds the current milliseconds, so requests for the same name made in
     * different milliseconds carry different content.
     */
    public static void sendOfflinePicture(p client, String imgName) {
        Logger.e("sendOfflinePicture = " + (client != null && client.d()) + "----------"
                + (client == null), "NORRATIX");
        // With a null client or d() false the request is dropped without retry.
        if (client != null && client.d()) {
            x dataMapRequest = x
                    .a("/offline_img_name");
            dataMapRequest.b().a("time",
                    System.currentTimeMillis());
            dataMapRequest.b().a("pic_name", imgName);
            Logger.e("sendOfflinePicture = " +
                    imgName, "NORRATIX");
            PutDataRequest request = dataMapRequest.c();
            // DataResultCallback ignores the result, so a failed request is not reported.
            y.a.a(client, request)
                    .a(new DataResultCallback());
        }
    }

    /**
     * A null asset throws IllegalArgumentException; a null stream returns without creating the
     * file.
     */
    public static void saveAsset(GoogleApiClient googleApiClient, String path, Asset asset){
        if (asset == null) {
            throw new IllegalArgumentException("Asset must be non-null");
        }
        InputStream assetInputStream = ((i) y.a.a(googleApiClient, asset).b()).c();
        if (assetInputStream == null) {
            return;
        }

        FileOutputStream fos = null;
        try (assetInputStream) {
            fos = new FileOutputStream(path);
            int count = 0;
            byte[] buffer = new byte[1024];
            // Copies in 1024-byte chunks: a 2500-byte stream is typically read as 1024, 1024 and
            // 452 bytes, then -1 ends the loop.
            while ((count = assetInputStream.read(buffer)) != -1) {
                fos.write(buffer, 0, count);
            }
            fos.flush();
        } catch (Exception e) {
            Log.e("","-------------- Exception");
            e.printStackTrace();
            new File(path).delete(); // no half-copied picture is kept
        } finally {
            // An IOException while closing is rethrown as a RuntimeException to the caller.
            if (fos != null) {
                try {
                    fos.close();
                    assetInputStream.close();
                } catch (IOException e) {
                    throw new RuntimeException("IOException occurred. ", e);
                }
            }
        }
    }

}
