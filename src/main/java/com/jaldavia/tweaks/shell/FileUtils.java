/*
 * Copies and reads files for the app. copyAsset streams a bundled asset into the files directory,
 * using TweaksSplash.instance for its Context. exists and readFile choose ShellFile or java.io by
 * their root flag, and readValue always takes the root path. Read failures come back as an empty
 * string, never as an exception.
 */
package com.jaldavia.tweaks.shell;

import android.content.Context;
import android.util.Log;

import com.jaldavia.tweaks.TweaksSplash;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File helpers. With root a path is checked and read through RootShell (ShellFile), otherwise
 * through java.io.
 */
public class FileUtils {

	/**
	 * Copies assets/name into the app's files dir under the same name. A missing asset is only
	 * logged.
	 */
	public static void copyAsset(String name) {
		// TweaksSplash.instance must already be set, since it is read on every call.
		Context context = TweaksSplash.instance.getApplicationContext();
		// FileOutputStream replaces any existing file of that name, and try-with-resources closes
		// both streams even when copying fails.
		try (InputStream in = context.getAssets().open(name);
			 OutputStream out = new FileOutputStream(new File(context.getFilesDir(), name))) {
			copy(in, out);
		} catch (IOException e) {
			// Failures while opening the output or copying part-way also land here; the exception
			// itself is not logged, and a part-written file can remain.
			Log.e("TweaksPlugin", "Failed to copy asset " + name);
		}
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[4096];
		int read;
		// read returns -1 only at end of stream; a short read writes just the bytes it got.
		while ((read = in.read(buffer)) != -1) {
			out.write(buffer, 0, read);
		}
	}

	public static boolean exists(String path, boolean root) {
		return root ? new ShellFile(path).exists() : new File(path).exists();
	}

	/**
	 * The whole text of the file, or "" when it cannot be read.
	 */
	public static String readFile(String path, boolean root) {
		if (root) {
			String text = new ShellFile(path).read();
			return text == null ? "" : text;
		}
		try (InputStream in = new FileInputStream(path)) {
			ByteArrayOutputStream text = new ByteArrayOutputStream();
			copy(in, text);
			// toString decodes the bytes with the platform's default charset.
			return text.toString();
		} catch (IOException e) {
			return "";
		}
	}

	/**
	 * A sysfs node's value, read with root and trimmed; "" when it cannot be read.
	 */
	public static String readValue(String path) {
		// Always takes the root path; a node holding "1\n" gives "1".
		return readFile(path, true).trim();
	}
}
