/*
 * Handles uncaught exceptions by logging a text trace and then passing the same throwable to the
 * default handler that existed when the reporter was created. Instances come only from create().
 * The trace holds the message, every frame, and the direct cause with its frames, but no deeper
 * causes.
 */
package com.norratix.store;

import android.util.Log;

public class CrashReporter extends Exception implements Thread.UncaughtExceptionHandler {

    /**
     * Read at construction, so a reporter installed as the default afterwards chains to the
     * earlier handler and not to itself.
     */
    private Thread.UncaughtExceptionHandler defaultHandler = Thread
            .getDefaultUncaughtExceptionHandler();

    private CrashReporter() {
        super();
    }

    public static CrashReporter create() {
        return new CrashReporter();
    }

    private boolean reportCrash(Throwable ex) {
        // A null throwable is not logged and returns false, and uncaughtException ignores the
        // return value.
        if (ex == null) {
            return false;
        }

        String crashReport = buildTrace(ex);
        Log.e("-----", "-------------- crash = " + crashReport);
        ex.printStackTrace();
        return true;
    }

    private String buildTrace(Throwable ex) {
        StringBuffer sb = new StringBuffer();
        sb.append(ex.getMessage());
        StackTraceElement[] trace = ex.getStackTrace();
        for (int i = 0; i < trace.length; i++) {
            StackTraceElement element = trace[i];
            // Each frame is tab-indented and ends with a newline, while the message before the
            // first frame gets no newline.
            sb.append("\t\t" + element.toString() + "\n");
        }
        if (ex.getCause() != null) {
            sb.append("\n" +
                    "Casue  :  " + ex.getCause().getMessage() + "\n");
            StackTraceElement[] causeTrace = ex.getCause().getStackTrace();
            for (int j = 0; j < causeTrace.length; j++) {
                StackTraceElement element = causeTrace[j];
                sb.append("\t\t" + element.toString() + "\n");
            }
        }
        return sb.toString();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        reportCrash(ex);
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }
}
