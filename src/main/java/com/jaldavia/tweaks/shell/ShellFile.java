package com.jaldavia.tweaks.shell;

/**
 * A path that is checked and read through shell commands rather than java.io.
 */
public class ShellFile {
	private final String path;

	public ShellFile(String filePath) {
		path = filePath;
	}

	public boolean exists() {
		// The path is single-quoted for the shell. A null or empty result counts as not existing.
		String result = RootShell.runCommand("[ -e " + quoted() + " ] && echo true");
		return result != null && result.contains("true");
	}

	public String read() {
		return RootShell.runCommand("cat " + quoted());
	}

	/** The path in single quotes, each ' in it written as '\'' so the shell reads it as one word. */
	private String quoted() {
		return "'" + path.replace("'", "'\\''") + "'";
	}

	@Override
	public String toString() {
		return path;
	}
}
