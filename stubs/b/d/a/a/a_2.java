// Stand-in for the RootTools library's RootDeniedException (not served by any registry).
package b.d.a.a;

public class a_2 extends Exception {
    public a_2(String message) {
        super(message);
    }
}
