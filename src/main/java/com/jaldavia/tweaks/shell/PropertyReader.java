/*
 * Reads one system property by running getprop with the key through the package's
 * RootShell.runCommand, turning a null result into an empty string.
 */
package com.jaldavia.tweaks.shell;

/**
 * Reads system properties through the root shell's getprop, so a value written with
 * RootShell.setProperty reads back.
 */
public class PropertyReader {

	/**
	 * The property's value, or "" when it is unset.
	 */
	public static String getProperty(String key) {
		String value = RootShell.runCommand("getprop " + key);
		return value == null ? "" : value;
	}
}
