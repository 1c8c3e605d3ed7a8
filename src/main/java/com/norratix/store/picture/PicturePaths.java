/*
 * Directory strings under external storage, computed once when the class loads; each ends with a
 * separator so file names can be appended directly.
 */
package com.norratix.store.picture;

import android.os.Environment;

import java.io.File;

public class PicturePaths {
    public static final String sourceDirName ="source"+File.separator;
    public static final String detailDirName ="detail"+File.separator;
    public static final String sourceBaseDir = Environment.getExternalStorageDirectory().getPath()+"/NORRATIX/store/file/"+sourceDirName;
    /**
     * Nests detail inside source; with external storage at /sdcard and "/" as separator this gives
     * "/sdcard/NORRATIX/store/file/source/detail//".
     */
    public static final String detailBaseDir = Environment.getExternalStorageDirectory().getPath()+"/NORRATIX/store/file/"+sourceDirName+detailDirName+File.separator;
}
