package com.norratix.store.battery;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Debug;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 获取缓存工具类
 */
public class CacheUtils {

    public static int daysBetween(Date smdate, Date bdate) {
        if (smdate != null && bdate != null) {
            long time1 = smdate.getTime();
            long time2 = bdate.getTime();
            long between_days = (time2 - time1) / (1000 * 3600 * 24);
            return (int) between_days;
        }
        return -1;
    }

    /**
     * 获取当前总内存占用
     */
    public static long getTotalPrivateDirtyMemory(Context ctx) {
        ActivityManager am = (ActivityManager) ctx
                .getSystemService(Context.ACTIVITY_SERVICE);

        List<ActivityManager.RunningAppProcessInfo> apps = am.getRunningAppProcesses();

        int[] pids = new int[apps.size()];
        for (int i = 0; i < apps.size(); i++) {
            pids[i] = apps.get(i).pid;
        }

        Debug.MemoryInfo[] memoryInfoArray = am
                .getProcessMemoryInfo(pids);

        long totalPrivateDirty = 0;

        for (int i = 0; i < memoryInfoArray.length; i++) {
            // Returns:
            // int Total memory (in kB) which has been modified and needs to be
            // backed by swap space.
            totalPrivateDirty += memoryInfoArray[i].getTotalPrivateDirty();
        }

        return totalPrivateDirty;
    }

    /**
     * 获取制定文件下某个后缀的所有文件的大小
     */
    public static long getSizeOfMatchingFiles(String root, String[] suffix) {
        long size = 0L;
        File file = new File(root);

        if (!file.exists()) {
            return size;
        }

        if (file.isDirectory()) {
            File[] files = file.listFiles();
            for (File f : files) {
                String path = f.getAbsolutePath();
                size += getSizeOfMatchingFiles(path, suffix);
            }
        } else if (file.isFile() && suffix != null) {
            for (int i = 0; i < suffix.length; i++) {
                if (file.getPath().contains(suffix[i])) {
                    size += FileSizeUtils.getFileOrDirectorySize(file);
                }
            }
        }
        return size;
    }

    /**
     * 找到某个后缀文件的上级文件夹
     */
    public static List findMatchingParentPaths(String root, String[] suffix) {
        List paths = new ArrayList();
        File file = new File(root);
        if (!file.exists()) {
            return paths;
        }

        if (file.isDirectory()) {
            File[] files = file.listFiles();
            for (File f : files) {
                paths.addAll(findMatchingParentPaths(f.getAbsolutePath(), suffix));
            }
        } else if (file.isFile() && suffix != null) {
            for (int i = 0; i < suffix.length; i++) {
                if (file.getPath().contains(suffix[i])) {
                    if (!paths.contains(file.getParentFile().getParent())) {
                        paths.add(file.getParentFile().getParent());
                    }

                }
            }
        }
        return paths;
    }

    public static void saveCleanTime(Context context) {
        SharedPreferences sp = context.getSharedPreferences("clean_time",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        Date day = new Date();
        editor.putLong("last_time", day.getTime());
        editor.commit();
    }

    public static long getLastCleanTime(Context context) {
        SharedPreferences sp = context.getSharedPreferences("clean_time",
                Context.MODE_PRIVATE);
        return sp.getLong("last_time", (new Date()).getTime());
    }
}
