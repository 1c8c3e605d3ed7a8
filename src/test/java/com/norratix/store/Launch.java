package com.norratix.store;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/** The start: mvn -q test-compile exec:java [-Dexec.args=ACTIVITY_CLASS]; runs LaunchScreen in Robolectric. */
public class Launch {
    public static void main(String[] args) {
        // surefire's argLine does not apply to exec:java (it runs inside Maven's JVM)
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        if (args.length > 0) {
            System.setProperty("launch.activity", args[0]);
        }
        Result r = JUnitCore.runClasses(LaunchScreen.class);
        for (Failure f : r.getFailures()) System.err.println(f.getTrace());
        System.exit(r.wasSuccessful() ? 0 : 1);
    }
}
