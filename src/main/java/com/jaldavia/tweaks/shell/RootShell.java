/*
 * Runs shell commands for the settings screens and edits system properties and ACC files through
 * helper scripts in the app's files directory. runCommand is the common entry: it probes the
 * shared su session with isRootAvailable and, if that session has not failed, sends the command
 * there, otherwise it runs it in a fresh sh through runShell. Both paths write the command, then
 * an echo of a marker, and read stdout until the marker appears before stripping it. The single su
 * session sits in a static field that getShell creates and replaces. Writes to /system are wrapped
 * in remountSystem(true) and remountSystem(false).
 */
package com.jaldavia.tweaks.shell;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import app.customization.CustomizationManager;

import com.jaldavia.tweaks.TweaksSplash;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.Scanner;

public class RootShell {
	/**
	 * The shared su session; only getShell reads or replaces it.
	 */
	private static ShellSession session;

	/**
	 * Starts a new sh on each call and destroys it afterwards. synchronized keeps concurrent callers
	 * from overlapping. Returns the output trimmed and without the marker, or null on IOException.
	 */
	public static synchronized String runShell(String command) {
		BufferedReader reader;
		Process process = null;
		int endPos;
		// indexOf returns -1 until the marker has arrived, so the loop runs while endPos is -1.
		final int startPos = -1;

		try {
			process = Runtime.getRuntime().exec("sh");
			BufferedWriter outputWriter = new BufferedWriter(new OutputStreamWriter(process.getOutputStream()));
			reader = new BufferedReader(new InputStreamReader(process.getInputStream()));

			StringBuilder rawOutput = new StringBuilder();

			// The echo runs only after the command finishes, so its output marks the end; stderr
			// is never read.
			String trueCommand = command + "\n" + "echo /shellCallback/" + "\n";
			outputWriter.write(trueCommand);
			outputWriter.flush();
			char[] buffer = new char[256];
			// read until the echoed marker shows that the command has finished
			do {
				// Each read adds one chunk of up to 256 chars; the whole builder is searched again
				// because the marker can span two chunks.
				rawOutput.append(buffer, 0, reader.read(buffer));
				endPos = rawOutput.indexOf("/shellCallback/");
			} while (endPos <= startPos);

			// Removes the first marker only; output abc followed by the marker line becomes abc
			// after trim.
			rawOutput.delete(endPos, endPos + "/shellCallback/".length());

			return rawOutput.toString().trim();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (process != null) {
				process.destroy();
			}
		}
	}

	/**
	 * Picks one of three scripts: with root and a ro.product.version containing Magisk,
	 * set_magiskprop.sh; with root otherwise, set_build.sh between remounts; without root,
	 * set_temp_prop.sh. Each path also runs setprop so the running system sees the value at once.
	 */
	public static void setProperty(String property, String value) {
		// Needs TweaksSplash.instance to be set before any call.
		Context context = TweaksSplash.instance.getApplicationContext();
		File buildProp = new File(context.getFilesDir().getPath() + "/set_build.sh");
		File magiskProp;
		File tempProp;
		String romVersion = PropertyReader.getProperty("ro.product.version");

		if (isRootAvailable()) {
			if (romVersion.contains("Magisk")) {
				magiskProp = new File(context.getFilesDir().getPath() + "/set_magiskprop.sh");
				runCommand("sh " + magiskProp + " " + property + " " + value);
				runCommand("setprop " + property + " " + value);
			} else {
				// /system is writable only for the script and setprop, then made read-only again.
				remountSystem(true);
				runCommand("sh " + buildProp + " " + property + " " + value);
				runCommand("setprop " + property + " " + value);
				remountSystem(false);
			}
		} else {
			tempProp = new File(context.getFilesDir().getPath() + "/set_temp_prop.sh");
			try {
				runCommand("sh " + tempProp + " " + property + " " + value);
				runCommand("setprop " + property + " " + value);
			} catch (Exception e) {
				// Reached only if one of the two runCommand calls throws.
				appendPropEdit(property, value);
			}
		}
	}

	/**
	 * Rewrites the two lines after the one containing itemName in the CID-named ACC xml. If that
	 * file does not exist, default.xml is used instead.
	 */
	public static void writeAccLine(String itemName, String line1, String line2) {
		Context context = TweaksSplash.instance.getApplicationContext();
		File accLine = new File(context.getFilesDir().getPath() + "/set_acc_line.sh");
		// The CID is upper-cased to build the file name.
		String location = CustomizationManager.getInstance().getCid().toUpperCase();
		File targetACC = new File("/system/customize/ACC/" + location + ".xml");
		String accLocation;
		if (targetACC.exists()) {
			accLocation = targetACC.toString();
		} else {
			accLocation = "/system/customize/ACC/default.xml";
		}

		int lineNo = 0;
		try {
			// findLineIndex returns the zero-based index of the first line containing itemName,
			// and 0 when none does, so a match on the very first line is treated as not found.
			lineNo = findLineIndex(accLocation, itemName);
			// Shows the index and CID for each call.
			Toast.makeText(context, lineNo + " " + location, Toast.LENGTH_LONG).show();
			if (lineNo != 0) {
				remountSystem(true);
				// The script gets index+1 and then index+2. For example, a match at zero-based
				// index 10 gives 11 and 12. The values are quoted, or the shell reads < and > as
				// redirections.
				runCommand("sh " + accLine + " " + accLocation + " " + (lineNo + 1) + " '<int>" + line1 + "</int>' '<int>" + line2 + "</int>'");
				runCommand("sh " + accLine + " " + accLocation + " " + (lineNo + 2) + " '<int>" + line1 + "</int>' '<int>" + line2 + "</int>'");
				remountSystem(false);
			} else {
				Toast.makeText(context, "Something went wrong", Toast.LENGTH_LONG).show();
			}
		} catch (Exception e) {
			// A missing xml file surfaces here as FileNotFoundException and is only printed.
			e.printStackTrace();
		}
	}

	/**
	 * Stores the full echo command in TweaksSettings under preferenceKey before running it, so the
	 * command is saved whatever the write returns.
	 */
	public static void saveEchoValue(String value, String path, String preferenceKey, Context context) {
		PropertyReader.getProperty("ro.product.version");
		SharedPreferences.Editor editor = context.getSharedPreferences("TweaksSettings", Context.MODE_PRIVATE).edit();
		editor.putString(preferenceKey, "echo '" + value + "' > " + path).apply();
		runCommand("echo '" + value + "' > " + path);
	}

	/**
	 * Passes type, name, old and new value, joined by spaces and unquoted, to set_accmagisk.sh
	 * when ro.product.version contains Magisk, else to set_acc.sh between remounts; unlike
	 * setProperty there is no root check.
	 */
	public static void setAccValues(String type, String name, String oldValue, String newValue) {
		Context context = TweaksSplash.instance.getApplicationContext();
		File accProp = new File(context.getFilesDir().getPath() + "/set_acc.sh");
		File magiskProp;
		String romVersion = PropertyReader.getProperty("ro.product.version");

		if (romVersion.contains("Magisk")) {
			magiskProp = new File(context.getFilesDir().getPath() + "/set_accmagisk.sh");
			runCommand("sh " + magiskProp + " " + type + " " + name + " " + oldValue + " " + newValue);
		} else {
			remountSystem(true);
			runCommand("sh " + accProp + " " + type + " " + name + " " + oldValue + " " + newValue);
			remountSystem(false);
		}
	}

	public static void remountSystem(boolean writable) {
		// Both directions go through busybox mount.
		runCommand(writable ? "busybox mount -o rw,remount /system" : "busybox mount -o ro,remount /system");
	}

	public static boolean hasBusybox() {
		return existsInPath("busybox");
	}

	/**
	 * Matches by contains, so any line holding the text counts; throws FileNotFoundException if
	 * the file is missing.
	 */
	private static int findLineIndex(String file, String text) throws FileNotFoundException {
		File textFile = new File(file);
		Scanner scan = new Scanner(textFile);
		int index = 0;
		while (scan.hasNextLine()) {
			String line = scan.nextLine();
			if (line.contains(text)) {
				scan.close();
				return index;
			}
			index++;
		}
		scan.close();
		return 0;
	}

	/**
	 * Returns the first output line that contains a digit. Returns null if the output ends before
	 * such a line, and "Not Installed" if busybox cannot start. The busybox process is destroyed.
	 */
	public static String getBusyboxVersion() {
		String version = "Not Installed";
		Process process = null;
		try {
			process = Runtime.getRuntime().exec("busybox");
			InputStream inputStream = process.getInputStream();
			InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
			BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
			while (true) {
				version = bufferedReader.readLine();
				if (version == null) {
					return version;
				}
				// the first line that contains a digit carries the version
				for (char c : version.toCharArray()) {
					if (Character.isDigit(c)) {
						return version;
					}
				}
			}
		} catch (Exception e) {
			// On failure the current version is returned: Not Installed if busybox could not
			// start, or the last line read.
			Log.e("TweaksPlugin", "Failed to get busybox version");
		} finally {
			if (process != null) {
				process.destroy();
			}
		}
		return version;
	}

	/**
	 * Each call probes root first, and the probe itself sends an echo to the su session, so a
	 * command costs two round trips when root works.
	 */
	public static String runCommand(String command) {
		return isRootAvailable() ? getShell().execute(command) : runShell(command);
	}

	public static String getKernelVersion() {
		return runCommand("uname -v");
	}

	/**
	 * Appends property=value as one line to tweaksdata/prop.edits on external storage, creating
	 * the file if needed; any exception is dropped.
	 */
	private static void appendPropEdit(String property, String value) {
		TweaksSplash.instance.getApplicationContext();
		File editsFile = new File(Environment.getExternalStorageDirectory() + "/tweaksdata/prop.edits");
		try {
			if (!editsFile.exists()) {
				editsFile.createNewFile();
			}
			FileOutputStream out = new FileOutputStream(editsFile, true);
			OutputStreamWriter writer = new OutputStreamWriter(out);
			writer.append(property + "=" + value + "\n");
			writer.close();
			out.close();
		} catch (Exception e) {
		}
	}

	/**
	 * Adds a trailing slash to each PATH entry, then checks it as a plain File and through
	 * FileUtils.exists.
	 */
	private static boolean existsInPath(String file) {
		for (String folder : System.getenv("PATH").split(":")) {
			if (!folder.endsWith("/")) {
				folder += '/';
			}
			if ((new File(folder + file)).exists() ||
					FileUtils.exists(folder + file, true)) {
				return true;
			}
		}
		return false;
	}

	public static String getKernelRelease() {
		return runCommand("uname -r");
	}

	/**
	 * Requires su on PATH, then runs su -c id and reports rooted only if the first output line
	 * contains uid=0, ignoring case.
	 */
	public static boolean isRooted() {
		if (!hasSu()) {
			return false;
		}
		Process process = null;
		try {
			process = Runtime.getRuntime().exec(new String[] {"su", "-c", "id"});
			BufferedReader bufferedReader = new BufferedReader(
					new InputStreamReader(process.getInputStream()));
			String output;
			if ((output = bufferedReader.readLine()) != null) {
				if (output.toLowerCase().contains("uid=0")) {
					return true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (process != null) {
				process.destroy();
			}
		}
		return false;
	}

	/**
	 * Sends a test echo through the shared session and looks only at its failed flag. A session
	 * whose su could not start fails here, so this returns false and getShell replaces it on the
	 * next call.
	 */
	public static boolean isRootAvailable() {
		ShellSession session = getShell();
		session.execute("echo /testRoot/");
		return !session.failed;
	}

	public static boolean hasSu() {
		return existsInPath("su");
	}

	/**
	 * Creates the session lazily and replaces it once it is marked broken or failed, destroying
	 * the old session's process.
	 */
	private static ShellSession getShell() {
		if (session == null) {
			session = new ShellSession();
		} else if (session.broken || session.failed) {
			if (session.process != null) {
				session.process.destroy();
			}
			session = new ShellSession();
		}
		return session;
	}

	/**
	 * Wraps one long-lived su or sh process with a writer on its stdin and a reader on its stdout;
	 * getShell reads failed and broken to decide when to replace it.
	 */
	public static class ShellSession {
		/**
		 * True from construction until the first successful execute, and it decides how an
		 * IOException is treated there.
		 */
		private boolean ready;
		private Process process;
		private BufferedReader reader;
		private BufferedWriter writer;
		private final boolean rootMode;
		private boolean failed;
		private boolean broken;

		/**
		 * The no-argument form starts su.
		 */
		public ShellSession() {
			this(true);
		}

		public ShellSession(boolean root) {
			rootMode = root;
			String initializationLog = root ? "SU initialized" : "SH initialized";
			try {
				Log.i("TweaksPlugin", initializationLog);
				ready = true;
				if (root) {
					process = Runtime.getRuntime().exec("su");
				} else {
					process = Runtime.getRuntime().exec("sh");
				}
				writer = new BufferedWriter(new OutputStreamWriter(process.getOutputStream()));
				reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
			} catch (IOException e) {
				String errorLog = root ? "Failed to run shell as su" : "Failed to run shell as sh";
				Log.e("TweaksPlugin", errorLog);
				failed = true;
				broken = true;
			}
		}

		/**
		 * Synchronized per session, so concurrent callers cannot interleave commands on the same
		 * stdin and stdout.
		 */
		public synchronized String execute(String command) {
			int endPos;
			final int startPos = -1;

			try {
				StringBuilder rawOutput = new StringBuilder();

				String trueCommand = command + "\n" + "echo " + "/shellCallback/" + "\n";
				writer.write(trueCommand);
				writer.flush();

				char[] buffer = new char[256];
				// read until the echoed marker shows that the command has finished
				do {
					rawOutput.append(buffer, 0, reader.read(buffer));
					endPos = rawOutput.indexOf("/shellCallback/");
				} while (endPos <= startPos);

				rawOutput.delete(endPos, endPos + "/shellCallback/".length());
				// After the first success, a later IOException only marks the session broken, not
				// failed.
				ready = false;

				return rawOutput.toString().trim();
			} catch (IOException e) {
				// An IOException before any successful command skips the early return and also
				// sets failed below.
				broken = true;
				e.printStackTrace();
				if (!ready) {
					return null;
				}
			} catch (ArrayIndexOutOfBoundsException e) {
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Once failed, isRootAvailable returns false and getShell starts a new session.
			failed = true;

			return null;
		}
	}
}
