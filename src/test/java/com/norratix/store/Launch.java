package com.norratix.store;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * The start: mvn -q test-compile exec:java [-Dexec.args="ACTIVITY_OR_SERVICE_CLASS [KEY=VALUE ...]"]; runs
 * LaunchScreen in Robolectric, with each KEY=VALUE as a string extra of the intent.
 */
public class Launch {
    public static void main(String[] args) {
        // surefire's argLine does not apply to exec:java (it runs inside Maven's JVM)
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        if (args.length > 0) {
            System.setProperty("launch.activity", args[0]);
            // System properties hold one string, so extras are joined by newlines and LaunchScreen
            // splits them again; a value cannot hold a newline.
            System.setProperty("launch.extras", String.join("\n", java.util.Arrays.copyOfRange(args, 1, args.length)));
        }
        Result r = JUnitCore.runClasses(LaunchScreen.class);
        for (Failure f : r.getFailures()) System.err.println(f.getTrace());
        // The exit code follows the test result.
        System.exit(r.wasSuccessful() ? 0 : 1);
    }
}
