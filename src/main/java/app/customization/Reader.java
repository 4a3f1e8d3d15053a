package app.customization;

/**
 * Reader provides a set of interface to access MNS file as data resource. It
 * supports several primitive types.
 * 
 * Detail Feature 1. Default values 2. Support overlay/fallback design.
 * 
 */

public interface Reader {

	/**
	 * defaultValue is what the caller gets when the key has no stored value, as in SystemReader.
	 */
	public int getInt(String key, int defaultValue);

	public String getString(String key, String defaultValue);

	public boolean getBoolean(String key, boolean defaultValue);

	public int[] getIntArray(String key, int[] defaultValue);

}
