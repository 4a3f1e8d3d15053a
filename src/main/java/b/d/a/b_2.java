package b.d.a;

import android.util.Log;

import b.d.a.b.f;

import java.io.IOException;
import java.util.concurrent.TimeoutException;

public class b_2 {
    /**
     * Master switch for the four-argument logger. It is false by default, so nothing is logged.
     */
    public static boolean a = false;
    public static boolean b_4 = true;
    public static int c = 20000;

    /**
     * debug selects the overload that also receives defaultShell and retry. Otherwise only the
     * timeout is passed.
     */
    public static f a(boolean debug, int shellTimeout, f.a_2 defaultShell, int retry) throws b.d.a.a.a_2, IOException, TimeoutException {
        if (debug) {
            return f.a(shellTimeout, defaultShell, retry);
        }
        return f.a(shellTimeout);
    }

    public static void a(String message) {
        a(null, message, a_2.DEBUG, null);
    }

    public static void a(String msg, a_2 logType, Exception e) {
        a(null, msg, logType, e);
    }

    public static void a(String tag, String message) {
        a(tag, message, a_2.DEBUG, null);
    }

    public static void a(String tag, String message, a_2 logType, Exception e) {
        // Null or empty messages are dropped, as is every message while a is false.
        if (message == null || message.equals("") || !a) {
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

    public static void a(boolean disable) {
        if (disable) {
            f.d();
        } else {
            f.e();
        }
    }

    public enum a_2 {
        VERBOSE,
        ERROR,
        DEBUG,
        WARN;
    }
}
