// Stand-in for the RootTools library's RootDeniedException (not served by any registry).
package com.stericson.RootShell.exceptions;

public class RootDeniedException extends Exception {
    public RootDeniedException(String message) {
        super(message);
    }
}
