/*
 * Settings reader that answers from its own typed value maps first and, when a key is missing
 * there, falls back to an ordered list of child readers. Each getter follows the same pattern: its
 * own stored value, else the first child answer that differs from the caller's default, else that
 * last child answer or the default.
 */
package app.customization;

import java.util.Vector;

public class ChainedSettings extends SystemReader {

	private Vector<Reader> children = new Vector<Reader>();

	@Override
	public int getInt(String name, int defaultValue) {
		Object i = intValues.get(name);
		int value = defaultValue;
		if (i == null && children != null) {

			for (int j = 0; j < children.size(); j++) {
				value = children.get(j)
						.getInt(name, defaultValue);

				// A child answer equal to the default counts as not found, so the search goes on:
				// getInt("x", 0) skips a child returning 0 and takes 5 from the next child.
				if (defaultValue != value) {
					return value;
				}
			}

			return value;

		} else {
			return (Integer) super.getValueOrDefault(name, i,
					defaultValue);
		}
	}

	@Override
	public String getString(String name, String defaultValue) {
		Object s = stringValues.get(name);
		String value = defaultValue;
		if (s == null && children != null) {

			for (int i = 0; i < children.size(); i++) {
				value = children.get(i)
						.getString(name, defaultValue);

				if (defaultValue != value) {
					return value;
				}
			}

			return value;
		} else {

			return (String) super.getValueOrDefault(name, s,
					defaultValue);
		}
	}

	/**
	 * Replaces the fallback list wholesale; SystemConfigLoader.getConfig installs a one-element
	 * list holding the system reader.
	 */
	public void setChildren(Vector<Reader> children) {

		this.children = children;

	}

	@Override
	public boolean getBoolean(String name, boolean defaultValue) {
		Object b = boolValues.get(name);
		boolean value = defaultValue;
		if (b == null && children != null) {

			for (int i = 0; i < children.size(); i++) {
				value = children.get(i)
						.getBoolean(name, defaultValue);

				if (defaultValue != value) {
					return value;
				}
			}

			return value;
		} else {

			return (boolean) super.getValueOrDefault(name, b,
					defaultValue);
		}
	}

	@Override
	public int[] getIntArray(String name, int[] defaultValue) {
		Integer[] intArray = (Integer[]) intArrayValues.get(name);
		int[] value = defaultValue;
		if (intArray == null && children != null) {

			for (int i = 0; i < children.size(); i++) {
				value = children.get(i)
						.getIntArray(name, defaultValue);

				if (defaultValue != value) {
					return value;
				}
			}

			return value;
		} else {
			return (int[]) super.getValueOrDefault(name,
					toIntArray(intArray), defaultValue);
		}
	}
}
