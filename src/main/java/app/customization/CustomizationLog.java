/*
 * Static logging helpers shared by every class in the package. One global level decides what gets
 * written: timing lines need level 2 or above, and map and array dumps need level 3 or above.
 * startTimer stamps two start times to the same instant, and logElapsed later reports the seconds
 * since one of them, so a timer must be started before elapsed times mean anything. All state
 * lives in static fields, so every caller shares one level and one timer.
 */
package app.customization;

import android.util.Log;

import java.util.HashMap;

public class CustomizationLog {

	/**
	 * The default of 2 turns on timing output but not dumps, and it holds until setLogLevel parses
	 * another value.
	 */
	static int logLevel = 2;
	static long elapsedMillis;
	static long startMillis;
	static long startMillisAll;

	public static void setLogLevel(String level) {

		// A null level leaves the current level as it is, while text that is not an integer resets
		// it to 2.
		if (null != level) {
			try {
				Log.d("htc.customization.log.level", " is " + level);
				logLevel = Integer.parseInt(level);
			} catch (NumberFormatException e) {
				logLevel = 2;
				Log.w("CustomizationLogLevel",
						"Level value is invalid, use default level 2");
			}
		}
	}

	public static void logElapsed(String tag, String msg) {
		long now = System.currentTimeMillis();
		// Log performance
		if (logLevel >= 2) {
			// A message containing "All" is measured from startMillisAll and any other from
			// startMillis. For example, 1500 ms after startTimer, "Read ACC file" logs " Read ACC
			// file spent 1.500 (s)".
			if (msg.contains("All"))
				elapsedMillis = System.currentTimeMillis() - startMillisAll;
			else
				elapsedMillis = now - startMillis;
			Log.d(tag != null ? tag : "", String.format(" %s spent %03.3f (s)",
					msg, (elapsedMillis / (float) 1000)));
		}
	}

	public static void dumpIntArrays(String tag,
			HashMap<String, ?> dumpIntArrayMap) {
		if (logLevel >= 3) {
			for (String key : dumpIntArrayMap.keySet()) {
				Log.d(tag, String.format("key = %s, value = %s, type = %s", key,
						dumpIntArrayMap.get(key).toString(), dumpIntArrayMap
								.get(key).getClass().toString()));
				// Each value is cast to Integer[], so this dump expects a map holding only integer
				// arrays, and it then logs every element with its index.
				Integer[] dumpIntegerArray = (Integer[]) dumpIntArrayMap
						.get(key);
				if (null != dumpIntegerArray && dumpIntegerArray.length > 0) {
					for (int i = 0; i < dumpIntegerArray.length; i++) {
						Log.d(tag, String.format("array %s, value = %s, type = %s",
								"[" + i + "]", dumpIntegerArray[i],
								dumpIntegerArray[i].getClass()));
					}
				}
			}
		}
	}
	

	/**
	 * Start a log timer
	 * 
	 * @param tag
	 *            Log tag
	 */
	public static void startTimer(String tag) {
		if (logLevel >= 2) {
			startMillisAll = System.currentTimeMillis();
			startMillis = startMillisAll;
			Log.d(tag != null ? tag : "", "====startRecUseTime====");
		}
	}

	public static void dumpStringArrays(String tag,
			HashMap<String, ?> dumpStringArrayMap) {
		if (logLevel >= 3) {
			for (String key : dumpStringArrayMap.keySet()) {
				Log.d(tag, String.format("key = %s, value = %s, type = %s", key,
						dumpStringArrayMap.get(key).toString(), dumpStringArrayMap
								.get(key).getClass().toString()));
				String[] dumpStringArray = (String[]) dumpStringArrayMap.get(key);
				if (null != dumpStringArray && dumpStringArray.length > 0) {
					for (int i = 0; i < dumpStringArray.length; i++) {
						Log.d(tag, String.format("array %s, value = %s, type = %s",
								"[" + i + "]", dumpStringArray[i],
								dumpStringArray[i].getClass()));
					}
				}
			}
		}
	}

	public static void dumpMap(String tag, HashMap<String, ?> dumpMap) {
		if (logLevel >= 3) {
			for (String key : dumpMap.keySet()) {
				Log.d(tag, String.format("key = %s, value = %s, type = %s", key,
						dumpMap.get(key).toString(), dumpMap.get(key).getClass()
								.toString()));
			}
		}
	}

}
