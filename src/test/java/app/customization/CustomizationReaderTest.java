package app.customization;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jaldavia.tweaks.DeviceStandIn;
import com.jaldavia.tweaks.Services.TweaksNotifications;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The screens read the ROM's customization through TweaksNotifications: values come from the
 * stand-in phone's /system/customize/ACC/default.xml under its carrier file, missing ones are the
 * caller's default.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomizationReaderTest {

	@Before
	public void freshPhone() {
		DeviceStandIn.reset();
	}

	/** The groups of the first match of regex in the phone's ACC file. */
	private static String[] acc(String regex) throws IOException {
		// Matches against the file's raw text rather than parsing it as XML, so a value is found
		// wherever the entry sits in the file.
		Matcher m = Pattern.compile(regex).matcher(DeviceStandIn.read(ConfigLoader.ACC_DIR + "/default.xml"));
		// Fails with the regex as the message when the ACC file lacks the entry; without this,
		// group() would throw IllegalStateException on a failed match.
		assertTrue(regex, m.find());
		// The second slot is null for a one-group pattern; the two-group grid pattern is the one
		// that fills it.
		return new String[] {m.group(1), m.groupCount() > 1 ? m.group(2) : null};
	}

	@Test
	public void valuesInTheAccFileAreWhatTheScreensGet() throws IOException {
		int duration = Integer.parseInt(acc("name=\"vibration_duration\">(\\d+)<")[0]);
		assertEquals(Integer.valueOf(duration), TweaksNotifications.getIntegerSetting("system", "vibration_duration"));
		// an <app> falls back to <system> for a name it does not hold
		assertEquals(Integer.valueOf(duration), TweaksNotifications.getIntegerSetting("Prism", "vibration_duration"));
		// [^<]* also matches an empty value, so an empty background is compared as "" and not
		// reported as missing.
		assertEquals(acc("name=\"navigation_background\">([^<]*)<")[0],
				TweaksNotifications.getStringSetting("SystemUI", "navigation_background"));
		// \w+ captures the literal word, and parseBoolean gives false for anything but a
		// case-insensitive "true".
		assertEquals(Boolean.parseBoolean(acc("name=\"enable_download_option\">(\\w+)<")[0]),
				TweaksNotifications.getBooleanSetting("Prism", "enable_download_option"));
		// The grid is stored as two <int> children, and \s* lets whitespace or line breaks sit
		// between the tags.
		String[] grid = acc("name=\"default_homescreen_grid_size\">\\s*<int>(\\d+)</int>\\s*<int>(\\d+)</int>");
		assertArrayEquals(new int[] {Integer.parseInt(grid[0]), Integer.parseInt(grid[1])},
				TweaksNotifications.getIntArraySetting("Prism", "default_homescreen_grid_size"));
	}

	@Test
	public void theCarrierFileWinsOverTheAccFileAndMissingValuesGiveTheCallersDefault() throws Exception {
		// no_such_grid is in neither file, so {5, 5} is the getter's own default, which the reader
		// test below passes explicitly.
		assertArrayEquals(new int[] {5, 5}, TweaksNotifications.getIntArraySetting("Prism", "no_such_grid"));

		// The phone's carrier file (cid_map names it for ro.cid) customizes an app the ACC file does not
		// name, so its reader has no child to ask: its missing names must still give the caller's default.
		Reader dialer = CustomizationManager.getInstance().getReader("HtcDialer", 1, false);
		// 3 can only come from the carrier file, because the ACC file has no HtcDialer entry.
		assertEquals(3, dialer.getInt("dial_pad_rows", 0));
		// Each missing name returns exactly the default handed in, for int, String and int[]
		// alike.
		assertEquals(7, dialer.getInt("no_such_int", 7));
		assertEquals("", dialer.getString("no_such_string", ""));
		assertArrayEquals(new int[] {5, 5}, dialer.getIntArray("no_such_grid", new int[] {5, 5}));

		// A carrier value for an app the ACC file names wins; the app's other names still come from ACC.
		String carrier = ConfigLoader.CID_DIR + "/BS_US001.xml";
		// Adds a Prism module just before </category>. String.replace swaps every occurrence, so
		// each category in the carrier file gains the module.
		DeviceStandIn.write(carrier, DeviceStandIn.read(carrier).replace("</category>", "<module name=\"Prism\">"
				+ "<item name=\"enable_download_option\" type=\"boolean\">false</item></module></category>"));
		// Confirms the ACC file itself still says true, so the false read below can only come from
		// the carrier file.
		assertEquals("true", acc("name=\"enable_download_option\">(\\w+)<")[0]);
		assertFalse(TweaksNotifications.getBooleanSetting("Prism", "enable_download_option"));
		// enable_suggestion_option is not in the carrier module, so it still follows the ACC
		// value.
		assertEquals(Boolean.parseBoolean(acc("name=\"enable_suggestion_option\">(\\w+)<")[0]),
				TweaksNotifications.getBooleanSetting("Prism", "enable_suggestion_option"));
	}
}
