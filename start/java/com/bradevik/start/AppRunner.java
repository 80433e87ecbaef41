package com.bradevik.start;

import com.bradevik.stubs.server.ServerStandIn;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * The start command's entry point (not the program's code): a plain main() that hands the Robolectric-run
 * AppSession to JUnitCore, which builds the Android sandbox the app runs in.
 */
public final class AppRunner {
    public static void main(String[] args) throws Exception {
        // the server stand-in on this machine, and the setting that points the app at it (read when the app starts)
        if ("off".equals(System.getProperty("run.server"))) {
            // as a phone with no network: nothing listens on the discard port
            System.setProperty("bradevik.api.baseUrl", "http://localhost:9/api/v1/");
            System.out.println("run: no server");
        } else {
            ServerStandIn server = ServerStandIn.start();
            System.setProperty("bradevik.api.baseUrl", server.baseUrl());
            System.out.println("run: server stand-in at " + server.baseUrl());
        }
        // Robolectric's native graphics (real pixels for screen.png) has no library for Linux on Arm: there the
        // session runs in legacy graphics mode and writes screen.txt only.
        boolean armLinux = System.getProperty("os.name").startsWith("Linux") && System.getProperty("os.arch").matches("aarch64|arm.*");
        System.setProperty("robolectric.graphicsMode", armLinux ? "LEGACY" : "NATIVE");
        Result r = new JUnitCore().run(AppSession.class);
        for (Failure f : r.getFailures()) {
            System.err.println(f.getTrace());
        }
        System.exit(r.wasSuccessful() ? 0 : 1);
    }

    private AppRunner() {}
}
