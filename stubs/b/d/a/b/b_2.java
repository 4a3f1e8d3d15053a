// Stand-in for the RootTools library's Command: an id and the shell command it carries.
package b.d.a.b;

public class b_2 {
    public final int id;
    public final String command;
    public String output = "";

    public b_2(int id, String command) {
        this.id = id;
        this.command = command;
    }
}
