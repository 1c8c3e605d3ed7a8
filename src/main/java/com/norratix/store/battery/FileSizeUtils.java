/*
 * Measures files and directory trees in bytes and turns a byte count into a short label.
 * getFileOrDirectorySize picks the single-file or the recursive directory routine.
 */
package com.norratix.store.battery;

import java.io.File;
import java.text.DecimalFormat;

/**
 * 文件大小工具类
 */
public class FileSizeUtils {
    /**
     *  获取文件夹的大小
     */
    public static long getDirectorySize(File directory) {
        long size = 0;
        if (directory != null && directory.isDirectory()) {
            File[] files = directory.listFiles();
            // An unreadable directory counts as 0.
            if (files == null) {
                return size;
            }
            for (File file : files) {
                if (file.isFile()) {
                    size += file.length();
                } else if (file.isDirectory()) {
                    // A subdirectory adds its own reported length as well as, through recursion,
                    // everything below it.
                    size += file.length();
                    size +=	getDirectorySize(file); // 递归调用继续统计
                }
            }
        }
        return size;
    }

    /**
     * 获取指定文件大小
     */
    public static long getFileSize(String filePath){
        File file = new File(filePath);
        long size = 0;
        if(file != null && file.exists()){
            size = file.length();
        }
        return size;
    }

    /**
     * 转换数据
     */
    public static String formatSize(long length){
        DecimalFormat decimalFormat = new DecimalFormat("0.0");
        String formatSize = "";
        // Thresholds are powers of 1024, shown with one decimal: 500 gives 500.0B, 1536 gives
        // 1.5KB, and anything from 1024^3 up ends in G.
        if (length < 1024) {
            formatSize = decimalFormat.format((double) length) + "B";
        } else if (length < 1024 * 1024) {
            formatSize = decimalFormat.format((double) length / 1024) + "KB";
        } else if (length < 1024 * 1024 * 1024) {
            formatSize = decimalFormat.format((double) length / (1024 * 1024)) + "MB";
        } else {
            formatSize = decimalFormat.format((double) length / (1024 * 1024 * 1024)) + "G";
        }
        return formatSize;
    }

    /**
     * @discription 获取文件或者文件夹的大小
     */
    public static long getFileOrDirectorySize(File file) {
        long size = 0;
        // Null, missing, or neither-file-nor-directory paths give 0.
        if(file != null && file.exists()){
            if(file.isDirectory()){
                size = getDirectorySize(file);
            }else if(file.isFile()){
                size = getFileSize(file.getAbsolutePath());
            }
        }
        return size;
    }
}
