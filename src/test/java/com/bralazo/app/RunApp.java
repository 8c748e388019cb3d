/*
 * Runs the app session as one JUnit test so that AppTestRunner, named in @RunWith, can set up its
 * Robolectric sandbox. main hands the class to JUnitCore, prints each failure's trace and exits
 * with the result. The test launches and shows the app, then passes command lines one at a time to
 * the host, echoing each line first.
 */
package com.bralazo.app;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.InputStreamReader;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: the app under Robolectric against the server replacement, fed commands from standard
 * input or from the file named by -Dcommands. Each screen is printed and drawn into target/screens.
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunApp {

    public static void main(String[] args) throws Exception {
        // Going through JUnitCore makes the test run under AppTestRunner; calling run() directly
        // would skip the sandbox.
        Result r = JUnitCore.runClasses(RunApp.class);
        for (Failure f : r.getFailures()) {
            System.out.println(f.getTrace());
        }
        // The exit code is 0 only when the test passed, so a calling script can detect a failure.
        System.exit(r.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        // An empty default means standard input is read instead of a file.
        String file = System.getProperty("commands", "");
        AppHost host = new AppHost(System.out);
        host.launch(null);
        host.show();
        try (BufferedReader in = new BufferedReader(
                file.isEmpty() ? new InputStreamReader(System.in) : new FileReader(file))) {
            String line;
            while ((line = in.readLine()) != null) {
                System.out.println("> " + line);
                try {
                    // A false result stops reading, and try-with-resources closes the reader.
                    if (!host.command(line)) {
                        break;
                    }
                } catch (IllegalArgumentException | IllegalStateException e) {
                    System.out.println("   " + e.getMessage());
                }
            }
        }
    }
}
