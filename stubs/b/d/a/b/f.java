// Stand-in for the RootTools library's Shell: runs each command through the app's own
// shell.RootShell (its su session), so the commands reach the phone the app runs on.
package b.d.a.b;

import com.jaldavia.tweaks.shell.RootShell;

public class f {
    public enum a_2 { NORMAL, SU }

    private static f rootShell;

    /** Opens (or returns) the root shell; timeout and retries are not needed by RootShell. */
    public static f a(int timeout) throws b.d.a.a.a_2 {
        if (!RootShell.hasSu()) {
            throw new b.d.a.a.a_2("Root Access Denied");
        }
        if (rootShell == null) {
            rootShell = new f();
        }
        return rootShell;
    }

    public static f a(int timeout, a_2 shellType, int retry) throws b.d.a.a.a_2 {
        return a(timeout);
    }

    /** Closes the root shell. */
    public static void d() {
        rootShell = null;
    }

    /** Closes every shell; here there is only the root one. */
    public static void e() {
        d();
    }

    /** Runs the command. */
    public b_2 a(b_2 command) {
        RootShell.runCommand(command.command);
        return command;
    }
}
