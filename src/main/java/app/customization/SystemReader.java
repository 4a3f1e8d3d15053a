/*
 * A Reader backed by one hash map per value type. Put methods convert text into typed entries, and
 * get methods look a key up in the matching map, returning the caller's default and logging a
 * warning on a miss. Because each type has its own map, an int and a string may share a key name.
 * dumpAll writes every map to the log at level 3 or above.
 */
package app.customization;

import android.util.Log;

import java.util.HashMap;

public class SystemReader implements Reader {

	private String carrierId = "";
	private String source = "";

	protected HashMap<String, String> stringValues = new HashMap<String, String>();
	protected HashMap<String, Integer> intValues = new HashMap<String, Integer>();
	protected HashMap<String, Boolean> boolValues = new HashMap<String, Boolean>();
	protected HashMap<String, Byte> byteValues = new HashMap<String, Byte>();
	protected HashMap<String, Integer[]> intArrayValues = new HashMap<String, Integer[]>();
	protected HashMap<String, String[]> stringArrayValues = new HashMap<String, String[]>();

	@Override
	public int getInt(String key, int defaultValue) {
		Integer resultInt = intValues.get(key);
		// The int default is boxed for the shared helper, and the result is unboxed on return.
		resultInt = (Integer) getValueOrDefault(key, resultInt, defaultValue);
		return resultInt;
	}

	/**
	 * Miss handling shared by every getter: a null lookup result means the key is absent, so the
	 * default is returned and a warning is logged, while a found value passes through unchanged.
	 */
	protected Object getValueOrDefault(String key, Object obj, Object defaultObj) {
		Object resultObj = obj;
		if (null == resultObj) {
			Log.w("SystemReader", "Cannot find " + key
					+ ", use default value instead");
			resultObj = defaultObj;
		}
		return resultObj;
	}

	@Override
	public String getString(String key, String defaultValue) {
		String resultString = stringValues.get(key);
		resultString = (String) getValueOrDefault(key, resultString,
				defaultValue);
		return resultString;
	}

	public void dumpAll() {
		if (CustomizationLog.logLevel >= 3) {
			CustomizationLog.dumpMap("SystemReader",
					stringValues);
			CustomizationLog.dumpMap("SystemReader",
					intValues);
			CustomizationLog.dumpMap("SystemReader",
					boolValues);
			CustomizationLog.dumpMap("SystemReader",
					byteValues);
			CustomizationLog.dumpStringArrays(
					"SystemReader", stringArrayValues);
			CustomizationLog.dumpIntArrays(
					"SystemReader", intArrayValues);
		}
	}

	public void setSource(String source) {
		this.source = source;
	}

	public void putIntArray(String nodeName, Integer[] content) {
		intArrayValues.put(nodeName, content);
	}

	public void putStringArray(String nodeName, String[] content) {
		stringArrayValues.put(nodeName, content);
	}

	@Override
	public boolean getBoolean(String key, boolean defaultValue) {
		Boolean resultBoolean = boolValues.get(key);
		resultBoolean = (Boolean) getValueOrDefault(key, resultBoolean,
				defaultValue);
		return resultBoolean;
	}

	@Override
	public int[] getIntArray(String key, int[] defaultValue) {
		Integer[] resultIntegerArray = intArrayValues.get(key);

		// The stored array is converted to a primitive array first; a missing key gives null,
		// which then selects the default.
		int[] resultIntArray = toIntArray(resultIntegerArray);
		resultIntArray = (int[]) getValueOrDefault(key, resultIntArray,
				defaultValue);

		return resultIntArray;
	}

	public int[] toIntArray(Integer[] ia) {
		if (null == ia) {
			return null;
		}
		int[] ret = new int[ia.length];
		for (int i = 0; i < ia.length; i++) {
			ret[i] = ia[i];
		}
		return ret;
	}

	public String getCarrierId() {
		return carrierId;
	}

	public void setCarrierId(String carrierId) {
		this.carrierId = carrierId;
	}

	/**
	 * Boolean.valueOf is true only for "true" in any letter case, so "yes" stores false here,
	 * unlike in OverlayReader.
	 */
	public void putBoolean(String key, String content) {
		boolValues.put(key,
				Boolean.valueOf(content));
	}

	public void putByte(String key, String content) {
		byte val = 0x00;
		try {
			// Byte.decode accepts decimal, hex with 0x or #, and octal with a leading 0, within
			// -128..127. "0x7F" stores 127, while "0x80" or "abc" stores 0.
			val = Byte.decode(content).byteValue();
		} catch (NumberFormatException e) {
			Log.w("SystemReader", "Byte value is invalid, use default 0x00");
		}
		byteValues.put(key, Byte.valueOf(val));
	}

	public void putInt(String key, String content) {
		int resultInt = 0;
		try {
			// Unparsable text such as "abc" stores 0, so a later getInt finds the key and returns
			// 0 rather than the caller's default.
			resultInt = Integer.valueOf(content);
		} catch (NumberFormatException e) {
			Log.w("SystemReader", "int value is invalid, use default 0");
		}
		intValues.put(key, resultInt);
	}

	public void putString(String key, String content) {
		stringValues.put(key, content);
	}

}
