// Stand-in for com.orhanobut.logger.Logger: formats a message with its arguments and hands it on to
// android.util.Log (tag PRETTYLOGGER, or PRETTYLOGGER-<tag> through t(tag)).
package com.orhanobut.logger;

import android.util.Log;

import java.util.IllegalFormatException;

public final class Logger {
    private static final String TAG = "PRETTYLOGGER";

    private Logger() {
    }

    public static void e(String message, Object... args) {
        new Printer(TAG).e(message, args);
    }

    public static Printer t(String tag) {
        return new Printer(TAG + "-" + tag);
    }

    public static final class Printer {
        private final String tag;

        Printer(String tag) {
            this.tag = tag;
        }

        public void e(String message, Object... args) {
            String text = message;
            if (args != null && args.length > 0) {
                try {
                    text = String.format(message, args);
                } catch (IllegalFormatException e) {
                    // a message with a stray '%': log it as it is
                }
            }
            Log.e(tag, String.valueOf(text));
        }
    }
}
