// Stand-in for the RootTools library's entry point: getShell, run a command, closeShell.
package b.d.b;

import b.d.a.b.b_2;
import b.d.a.b.f;

public class a_2 {
    /** getShell(root): the root shell the commands run in. */
    public static f b(boolean root) throws b.d.a.a.a_2 {
        return f.a(b.d.a.b_2.c);
    }

    /** Runs the command in the given shell. */
    public static b_2 a(f shell, b_2 command) {
        return shell.a(command);
    }

    /** closeShell(root). */
    public static void a(boolean root) {
        f.d();
    }
}
