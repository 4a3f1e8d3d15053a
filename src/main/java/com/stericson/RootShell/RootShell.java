/*
 * Static front over Shell. getShell opens the root or plain shell, closeShell closes the matching
 * one, and several log overloads funnel into one four-argument method that writes to
 * android.util.Log only when debugMode is on. The static fields are public and mutable, so one
 * assignment changes them for the whole process.
 */
package com.stericson.RootShell;

import android.util.Log;

import com.stericson.RootShell.exceptions.RootDeniedException;
import com.stericson.RootShell.execution.Shell;

import java.io.IOException;
import java.util.concurrent.TimeoutException;

public class RootShell {
    /**
     * Master switch for the four-argument logger. It is false by default, so nothing is logged.
     */
    public static boolean debugMode = false;
    public static boolean handlerEnabled = true;
    public static int defaultCommandTimeout = 20000;

    /**
     * root selects the root shell, which also receives shellContext and retry. Otherwise only the
     * timeout is passed.
     */
    public static Shell getShell(boolean root, int timeout, Shell.ShellContext shellContext, int retry) throws RootDeniedException, IOException, TimeoutException {
        if (root) {
            return Shell.startRootShell(timeout, shellContext, retry);
        }
        return Shell.startShell(timeout);
    }

    /**
     * The one- and three-argument overloads pass a null tag and so log under the fixed library
     * tag; the two-argument form keeps its tag. Every overload except the three-argument one logs
     * at DEBUG with no exception.
     */
    public static void log(String message) {
        log(null, message, LogLevel.DEBUG, null);
    }

    public static void log(String msg, LogLevel logType, Exception e) {
        log(null, msg, logType, e);
    }

    public static void log(String tag, String message) {
        log(tag, message, LogLevel.DEBUG, null);
    }

    public static void log(String tag, String message, LogLevel logType, Exception e) {
        // Null or empty messages are dropped, as is every message while debugMode is false.
        if (message == null || message.equals("") || !debugMode) {
            return;
        }
        if (tag == null) {
            // A null tag is replaced by a fixed library tag.
            tag = "RootShell v1.3";
        }
        switch (logType) {
            case VERBOSE:
                Log.v(tag, message);
                return;
            case ERROR:
                // Only ERROR passes the exception to the log, and the other levels ignore e.
                Log.e(tag, message, e);
                return;
            case DEBUG:
                Log.d(tag, message);
                return;
            case WARN:
                Log.w(tag, message);
                return;
            default:
                return;
        }
    }

    /**
     * root picks which of Shell's two shells is closed; the other one stays open.
     */
    public static void closeShell(boolean root) {
        if (root) {
            Shell.closeRootShell();
        } else {
            Shell.closeShell();
        }
    }

    public enum LogLevel {
        VERBOSE,
        ERROR,
        DEBUG,
        WARN;
    }
}
