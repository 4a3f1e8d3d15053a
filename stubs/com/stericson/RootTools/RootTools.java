// Stand-in for the RootTools library's entry point: getShell, run a command, closeShell.
package com.stericson.RootTools;

import com.stericson.RootShell.RootShell;
import com.stericson.RootShell.exceptions.RootDeniedException;
import com.stericson.RootShell.execution.Command;
import com.stericson.RootShell.execution.Shell;

public class RootTools {
    /** The root shell the commands run in. */
    public static Shell getShell(boolean root) throws RootDeniedException {
        // The root flag is ignored and a root shell always comes back, while RootTools gives a
        // non-root shell for false.
        return Shell.startShell(RootShell.defaultCommandTimeout);
    }

    /** Runs the command in the given shell. */
    public static Command runShellCommand(Shell shell, Command command) {
        return shell.add(command);
    }

    public static void closeShell(boolean root) {
        Shell.closeRootShell();
    }
}
