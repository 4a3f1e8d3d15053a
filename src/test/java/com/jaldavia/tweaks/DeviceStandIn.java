package com.jaldavia.tweaks;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;

import org.robolectric.shadows.ShadowSystemProperties;

/**
 * Test helper for the device stand-in (stubs/device). The test JVM runs under proot (stubs/device/jvm/bin/java)
 * with the phone's /system, /data, /cache and /sys bound from a copy of stubs/device/root, and the
 * stand-in's su, getprop, setprop, busybox, pm, reboot and uname first on PATH. proot does not translate
 * statx, so java.nio's attribute calls (Files.delete, isDirectory, walk, copy) miss the phone's paths: use
 * these methods or java.io.
 */
public final class DeviceStandIn {
	/**
	 * Read once when the class loads. It is null when the JVM was started without device.root,
	 * which reset() turns into an error.
	 */
	private static final String ROOT = System.getProperty("device.root");
	private static final String STUBS = System.getProperty("device.stubs");

	/**
	 * Static helpers only; never instantiated.
	 */
	private DeviceStandIn() {
	}

	/**
	 * Lays a fresh copy of the phone in place: files, properties, mount table and an empty command log. The
	 * properties the app reads through android.os.SystemProperties come from the phone's getprop too.
	 */
	public static void reset() {
		if (ROOT == null) {
			throw new IllegalStateException("not running on the device stand-in (surefire's jvm is stubs/device/jvm/bin/java)");
		}
		// The reset script takes the root as its argument, and a non-zero exit throws from run.
		run(STUBS + "/reset", ROOT);
		for (String key : new String[] {"ro.cid", "htc.customization.cid", "gsm.sim.operator.numeric"}) {
			String value = property(key);
			// getprop prints "" for an unset property; mapping that to null keeps the shadow from
			// reporting an empty value where the phone has none.
			ShadowSystemProperties.override(key, value.isEmpty() ? null : value);
		}
	}

	/** The text of a file at the phone's path, e.g. "/sys/fpf/fpf". */
	public static String read(String path) throws IOException {
		// Reads all bytes in one call; a missing file throws NoSuchFileException, an IOException.
		return new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
	}

	/** Writes a file at the phone's path (a node's value, e.g. "2\n"), making its folders. */
	public static void write(String path, String text) throws IOException {
		// getParentFile() is null for a bare name, so the path must include a folder. mkdirs'
		// result is ignored, so an existing folder is fine.
		new File(path).getParentFile().mkdirs();
		// FileOutputStream truncates an existing file, so text replaces the old contents entirely.
		try (FileOutputStream out = new FileOutputStream(path)) {
			out.write(text.getBytes(StandardCharsets.UTF_8));
		}
	}

	/** Removes a file at the phone's path, e.g. a node this kernel lacks. */
	public static void delete(String path) {
		// File.delete reports failure as false instead of throwing, so a missing or undeletable
		// file is turned into an exception here.
		if (!new File(path).delete()) {
			throw new IllegalStateException("cannot delete " + path);
		}
	}

	/** The commands the phone recorded (reboot, killall, pm, mount, fstrim ...), one a line. */
	public static String log() throws IOException {
		return read(ROOT + "/commands.log");
	}

	/** Makes the phone's kernel report another release (uname -r), e.g. "3.18.31-ElementalX-HTC10-4.12". */
	public static void setKernelRelease(String release) throws IOException {
		Path kernel = Paths.get(ROOT, "kernel");
		List<String> lines = Files.readAllLines(kernel, StandardCharsets.UTF_8);
		// Every line starting with release= is rewritten and the others keep their order. If no
		// such line exists, nothing is added.
		lines.replaceAll(line -> line.startsWith("release=") ? "release=" + release : line);
		// Files.write truncates the file and ends each line with the platform separator.
		Files.write(kernel, lines, StandardCharsets.UTF_8);
	}

	/** The phone's property as its getprop prints it ("" when unset). */
	public static String property(String key) {
		return run("getprop", key);
	}

	/** Sets the phone's property, as its setprop does. */
	public static void setProperty(String key, String value) {
		run("setprop", key, value);
	}

	/**
	 * Runs a command found on PATH and returns its whole output trimmed; a non-zero exit throws
	 * with the output as the message.
	 */
	private static String run(String... command) {
		try {
			// Merging stderr into stdout leaves one stream to drain, and puts any error text into
			// the exception message.
			Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
			StringBuilder output = new StringBuilder();
			try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))) {
				// The output is read to the end before waitFor, so the child cannot stall on a
				// full pipe.
				for (String line; (line = reader.readLine()) != null; ) {
					output.append(line).append('\n');
				}
			}
			if (process.waitFor() != 0) {
				throw new IllegalStateException(String.join(" ", command) + ": " + output);
			}
			// trim drops the newline the loop appends after the last line, so getprop's value
			// comes back bare.
			return output.toString().trim();
		} catch (IOException | InterruptedException e) {
			// Checked exceptions are wrapped so callers need no throws clause.
			throw new IllegalStateException(e);
		}
	}
}
