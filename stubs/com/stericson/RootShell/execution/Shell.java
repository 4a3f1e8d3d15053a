// Stand-in for the RootTools library's Shell: runs each command through the app's own
// shell.RootShell (its su session), so the commands reach the phone the app runs on.
package com.stericson.RootShell.execution;

import com.jaldavia.tweaks.shell.RootShell;
import com.stericson.RootShell.exceptions.RootDeniedException;

public class Shell {
    public enum ShellContext { NORMAL, SU }

    private static Shell rootShell;

    /** Opens (or returns) the root shell; timeout and retries are not needed by RootShell. */
    public static Shell startShell(int timeout) throws RootDeniedException {
        if (!RootShell.hasSu()) {
            throw new RootDeniedException("Root Access Denied");
        }
        if (rootShell == null) {
            rootShell = new Shell();
        }
        return rootShell;
    }

    public static Shell startRootShell(int timeout, ShellContext shellContext, int retry) throws RootDeniedException {
        return startShell(timeout);
    }

    /** Closes the root shell. */
    public static void closeRootShell() {
        rootShell = null;
    }

    /** Closes the plain shell; here there is only the root one. */
    public static void closeShell() {
        closeRootShell();
    }

    /** Runs the command. */
    public Command add(Command command) {
        // Runs the command at once on the calling thread and drops its output, while the library's
        // add queues the command and returns before it runs.
        RootShell.runCommand(command.command);
        return command;
    }
}
