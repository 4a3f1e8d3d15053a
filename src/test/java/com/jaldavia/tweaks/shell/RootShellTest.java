/*
 * Robolectric tests that drive RootShell, FileUtils and PropertyReader against DeviceStandIn, then
 * check the effects by reading its files, properties and command log. Every test first runs
 * startApp, which resets DeviceStandIn, launches TweaksSplash and waits for its startup thread.
 * This puts the scripts that setProperty needs in place before any test runs.
 */
package com.jaldavia.tweaks.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.jaldavia.tweaks.DeviceStandIn;
import com.jaldavia.tweaks.TweaksSplash;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Root writes reach the phone: a kernel tweak through RootShell.saveEchoValue, and a property through
 * RootShell.setProperty read back with PropertyReader, on the device stand-in after the app's own start.
 */
@RunWith(RobolectricTestRunner.class)
public class RootShellTest {
	/**
	 * Application context of the launched activity; saveEchoValue is given it, and the test reads
	 * the TweaksSettings preferences through it.
	 */
	private Context context;

	@Before
	public void startApp() throws Exception {
		// The reset runs before the launch, so whatever the startup writes lands after it and
		// stays.
		DeviceStandIn.reset();
		// The launcher start copies the set_*.sh scripts that setProperty runs.
		context = Robolectric.buildActivity(TweaksSplash.class).setup().get().getApplicationContext();
		// Finds the startup thread among all live threads by its class name and joins it for at
		// most 60 s. A thread that has already ended returns at once; one still running after 60 s
		// lets the test go on regardless.
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread.getClass().getName().equals("com.jaldavia.tweaks.StartupThread")) {
				thread.join(60000);
			}
		}
		// Runs what is queued on the main looper, so work posted there during startup is done
		// before a test begins.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void kernelWriteChangesNodeAndStoresItsBootCommand() throws Exception {
		String node = "/sys/kernel/fast_charge/force_fast_charge";
		RootShell.saveEchoValue("1", node, "40fastcharge", context);

		// trim drops any newline the node holds after the written value.
		assertEquals("1", DeviceStandIn.read(node).trim());
		// The boot command is stored under the key given as the third argument, as the exact line
		// "echo '1' > /sys/kernel/fast_charge/force_fast_charge".
		assertEquals("echo '1' > " + node,
				context.getSharedPreferences("TweaksSettings", Context.MODE_PRIVATE).getString("40fastcharge", ""));
	}

	@Test
	public void propertyIsSetForNowAndInBuildPropInsideRemount() throws Exception {
		RootShell.setProperty("qemu.hw.mainkeys", "0");

		assertEquals("0", PropertyReader.getProperty("qemu.hw.mainkeys"));
		// The newlines on both sides match a whole line, so a longer key or value such as
		// qemu.hw.mainkeys=01 would not pass.
		assertTrue(DeviceStandIn.read("/system/build.prop").contains("\nqemu.hw.mainkeys=0\n"));
		// The two mounts must be adjacent log lines, so no other logged command ran between
		// remounting read-write and back to read-only.
		assertTrue(DeviceStandIn.log().contains("mount -o rw,remount /system\nmount -o ro,remount /system\n"));
		// /system must be read-only again once the write is done.
		assertTrue(RootShell.runCommand("busybox mount").contains(" /system ext4 ro"));
	}

	@Test
	public void magiskBuildSetsPropertyInItsModuleAndLeavesSystemAlone() throws Exception {
		DeviceStandIn.setProperty("ro.product.version", "SampleRom_U12_Magisk_1.2.3");
		String buildProp = DeviceStandIn.read("/system/build.prop");

		RootShell.setProperty("tweaks.navbar.size", "160");

		assertEquals("160", PropertyReader.getProperty("tweaks.navbar.size"));
		assertTrue(DeviceStandIn.read("/data/adb/modules/tweaks/system.prop").contains("tweaks.navbar.size=160"));
		// build.prop must be unchanged, byte for byte, from the copy taken before the call.
		assertEquals(buildProp, DeviceStandIn.read("/system/build.prop"));
		assertFalse(DeviceStandIn.log().contains("remount"));
	}

	@Test
	public void aPathWithQuotesIsCheckedAndReadAsOneFile() throws Exception {
		// The single quotes and spaces check that the path reaches the shell as one file name.
		String path = "/cache/Bob's and Ann's notes";
		DeviceStandIn.write(path, "hello\n");
		assertTrue(FileUtils.exists(path, true));
		assertEquals("hello", FileUtils.readFile(path, true));
	}

	@Test
	public void commandsWithoutRootLeaveNoShellRunning() throws Exception {
		// Counts this JVM's child processes before the runs. Afterwards the loop waits up to 100 ×
		// 20 ms = 2 s for children to exit, then requires the count to be back where it started.
		long before = ProcessHandle.current().children().count();
		for (int i = 0; i < 3; i++) {
			// Exactly "ok" is expected, so echo's trailing newline must not reach the returned
			// text.
			assertEquals("ok", RootShell.runShell("echo ok"));
		}
		for (int i = 0; i < 100 && ProcessHandle.current().children().count() > before; i++) {
			Thread.sleep(20);
		}
		assertEquals(before, ProcessHandle.current().children().count());
	}
}
