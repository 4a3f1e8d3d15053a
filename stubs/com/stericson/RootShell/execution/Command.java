// Stand-in for the RootTools library's Command: the shell command it carries (the id is not used here).
package com.stericson.RootShell.execution;

public class Command {
    final String command;

    /**
     * Unlike RootTools' Command, this one has no commandOutput or commandCompleted hooks, so
     * nothing is told of output or completion.
     */
    public Command(int id, String command) {
        this.command = command;
    }
}
