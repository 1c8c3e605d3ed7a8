package com.norratix.store;

import android.os.Environment;

/** Where the app keeps faces, music and pictures: a folder on external storage. */
public class StoragePaths {

    public static final String faceCopyDir = "preview/";

    public static String getBasePath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/norratix/";
    }

    public static String getPath(String relativePath) {
        return getBasePath() + relativePath;
    }
}
