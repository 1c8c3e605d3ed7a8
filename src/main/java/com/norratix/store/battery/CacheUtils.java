/*
 * Static helpers for a cleaning feature. They measure the private dirty memory of running
 * processes and record the last clean time in shared preferences. They ask the system to kill
 * background processes. They also total up or delete files under a directory tree whose paths end
 * with given suffixes. Each file walk recurses through listFiles, treats a null listing as an
 * empty subtree, and takes file sizes from FileSizeUtils.
 */
package com.norratix.store.battery;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Debug;
import android.os.Environment;
import android.text.format.DateUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 获取缓存工具类
 */
public class CacheUtils {

    /**
     * Matched against the end of the full path, so "log.txt" also catches a name such as
     * changelog.txt.
     */
    static final String[] JUNK_SUFFIX = { ".log", "log.txt", ".apk" };

    /**
     * Integer division truncates toward zero, so 36 hours gives 1 and a to earlier than from gives
     * a negative count; a null argument gives -1.
     */
    public static int daysBetween(Date from, Date to) {
        if (from != null && to != null) {
            long time1 = from.getTime();
            long time2 = to.getTime();
            return (int) ((time2 - time1) / DateUtils.DAY_IN_MILLIS);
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

        // Pids follow list order, so the array returned by getProcessMemoryInfo lines up with the
        // apps list.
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
            // An unreadable directory lists as null and counts as 0.
            if (files == null) {
                return size;
            }
            for (File f : files) {
                String path = f.getAbsolutePath();
                // Only regular files whose path ends with a suffix add bytes: a tree holding a.log
                // (100 B) and b.txt (50 B) with suffix {".log"} totals 100.
                size += getSizeOfMatchingFiles(path, suffix);
            }
        } else if (file.isFile() && suffix != null) {
            for (int i = 0; i < suffix.length; i++) {
                if (file.getPath().endsWith(suffix[i])) {
                    size += FileSizeUtils.getFileOrDirectorySize(file);
                    // Stops at the first matching suffix so a file is counted once.
                    break;
                }
            }
        }
        return size;
    }

    /**
     * 找到某个后缀文件的上级文件夹
     */
    public static List<String> findMatchingParentPaths(String root, String[] suffix) {
        // Paths keep the order they were first found; the contains checks keep duplicates out.
        List<String> paths = new ArrayList<String>();
        File file = new File(root);
        if (!file.exists()) {
            return paths;
        }

        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files == null) {
                return paths;
            }
            for (File f : files) {
                for (String path : findMatchingParentPaths(f.getAbsolutePath(), suffix)) {
                    if (!paths.contains(path)) {
                        paths.add(path);
                    }
                }
            }
        } else if (file.isFile() && suffix != null) {
            for (int i = 0; i < suffix.length; i++) {
                if (file.getPath().endsWith(suffix[i])) {
                    // Records the directory two levels above the matching file: for
                    // /sdcard/a/b/x.log that is /sdcard/a.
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
        // commit writes synchronously before returning.
        editor.commit();
    }

    public static long getLastCleanTime(Context context) {
        SharedPreferences sp = context.getSharedPreferences("clean_time",
                Context.MODE_PRIVATE);
        // With nothing saved this returns the current time, so elapsed time since cleaning reads
        // as about zero until saveCleanTime has run.
        return sp.getLong("last_time", (new Date()).getTime());
    }

    /**
     * 结束后台进程, 返回释放的内存 (kB)
     */
    public static long killBackgroundProcesses(Context ctx) {
        ActivityManager am = (ActivityManager) ctx
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> apps = am.getRunningAppProcesses();
        if (apps == null) {
            return 0;
        }

        List<ActivityManager.RunningAppProcessInfo> killed = new ArrayList<ActivityManager.RunningAppProcessInfo>();
        for (ActivityManager.RunningAppProcessInfo app : apps) {
            // Larger importance values are less important, so this keeps only processes ranked
            // below service level and skips the one named after this app's package.
            if (app.importance > ActivityManager.RunningAppProcessInfo.IMPORTANCE_SERVICE
                    && !ctx.getPackageName().equals(app.processName)) {
                killed.add(app);
            }
        }

        int[] pids = new int[killed.size()];
        for (int i = 0; i < killed.size(); i++) {
            pids[i] = killed.get(i).pid;
        }
        // Memory is read before any kill request, and entry i matches killed.get(i) because the
        // pids follow the same order.
        Debug.MemoryInfo[] memoryInfoArray = am.getProcessMemoryInfo(pids);

        long freed = 0;
        for (int i = 0; i < killed.size(); i++) {
            for (String pkg : killed.get(i).pkgList) {
                // Every package hosted in the process is asked to be killed; the returned total is
                // the private dirty kB measured beforehand, not a confirmed amount freed.
                am.killBackgroundProcesses(pkg);
            }
            freed += memoryInfoArray[i].getTotalPrivateDirty();
        }
        return freed;
    }

    /**
     * 删除垃圾文件: 与 BatteryService 统计的相同 (后缀文件和缩略图缓存)
     */
    public static void deleteJunkFiles() {
        // Runs only while external storage is mounted. It removes suffix matches anywhere on the
        // card, then every file under DCIM/.thumbnails.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            String sdcardPath = Environment.getExternalStorageDirectory().getAbsolutePath();
            deleteMatchingFiles(new File(sdcardPath), JUNK_SUFFIX);
            deleteMatchingFiles(new File(sdcardPath + "/DCIM/.thumbnails"), null);
        }
    }

    /**
     * 删除某个后缀的所有文件 (suffix 为 null 时删除全部文件)
     */
    public static void deleteMatchingFiles(File file, String[] suffix) {
        // A non-null listing means a readable directory, so only its children are visited and the
        // directory itself is never deleted.
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                deleteMatchingFiles(f, suffix);
            }
        } else if (file.isFile()) {
            // A null suffix array matches every file; otherwise any one suffix is enough.
            boolean match = suffix == null;
            for (int i = 0; suffix != null && i < suffix.length; i++) {
                match |= file.getPath().endsWith(suffix[i]);
            }
            if (match) {
                file.delete();
            }
        }
    }
}
