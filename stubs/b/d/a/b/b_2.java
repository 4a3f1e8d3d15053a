// Stand-in for the RootTools library's Command: the shell command it carries (the id is not used here).
package b.d.a.b;

public class b_2 {
    final String command;

    public b_2(int id, String command) {
        this.command = command;
    }
}
