/*
 * Loads the ACC configuration file into one reader per app element plus a single system reader,
 * keyed by lowercased carrier id and by "system". Parsing runs during construction. getConfig
 * wires the system reader in as the fallback child of the requested app reader each time it is
 * asked.
 */
package app.customization;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import org.xml.sax.Attributes;

/*
 * Load system configuration file (include system built-in setup and app category setup)
 */
public class SystemConfigLoader extends ConfigLoader {
	// carrier ID -> config
	private Map<String, Reader> configs;
	private SystemReader systemConfig;

	public SystemConfigLoader(String fileName) {
		super();
		this.fileName = fileName;
		initConfigs();
	}

	private void initConfigs() {
		configs = new HashMap<String, Reader>();
		parseConfig(new SystemConfigHandler());
	}

	@Override
	public String getPath() {
		// Falls back to default.xml in the same folder when the named file does not exist. A parse
		// error in an existing file is only logged, and no fallback follows.
		String path = ACC_DIR + File.separator + fileName + ".xml";
		if (!new File(path).exists())
			return ACC_DIR + File.separator + "default.xml";
		else
			return path;
	}

	/**
	 * Stored keys are lowercase, so an id with uppercase letters returns null. Each call installs
	 * a new one-element child list holding the current systemConfig. The cast relies on every
	 * stored entry except "system" having been created as ChainedSettings.
	 */
	public Reader getConfig(String carrierID) {
		Reader config = configs.get(carrierID);
		Vector<Reader> children = new Vector<Reader>();

		// every config except "system" itself falls back to the system config
		if (!(config == null || carrierID.equals("system"))) {
			children.add(systemConfig);
			((ChainedSettings) config).setChildren(children);
		}
		return config;
	}

	class SystemConfigHandler extends TextHandler {
		private String type = "";
		private Vector<Integer> intArray;
		private Vector<String> stringArray;
		private String name = "";
		private SystemReader current;

		@Override
		public void startElement(String uri, String localName, String qName,
				Attributes attributes) {
			clear();
			if (qName.equals("app")) {
				// The carrier id is the element's first attribute, whatever its name. A blank or
				// missing one skips setCarrierId.
				String carrierID = attributes.getValue(0);
				current = new ChainedSettings();
				if (carrierID != null && !carrierID.trim().equals(""))
					current.setCarrierId(carrierID);
			} else if (qName.equals("system")) {
				current = new SystemReader();
			} else if (qName.equals("item")) {
				int count = attributes.getLength();
				for (int i = 0; i < count; i++) {
					String key = attributes.getLocalName(i);
					if (key.equals("type")) {
						type = attributes.getValue(i);
						// A new list is opened for each array item. Its int or string children
						// fill the list, and the item's end tag stores it and drops it.
						if (type.equals("integer-array"))
							intArray = new Vector<Integer>();
						else if (type.equals("string-array"))
							stringArray = new Vector<String>();
					} else if (key.equals("name")) {
						name = attributes.getValue(i);
					}
				}
			}
		}

		@Override
		public void endElement(String uri, String localName, String qName) {
			if (qName.equals("app")) {
				current.setSource("app");
				configs.put(normalizeKey(current.getCarrierId()), current);
				current.dumpAll();
				current = null;
			} else if (qName.equals("system")) {
				systemConfig = current;
				systemConfig.setCarrierId("system");
				systemConfig.setSource("system");
				configs.put("system", systemConfig);
				systemConfig.dumpAll();
			} else if (qName.equals("item")) { // endElement of item

				// type and name persist from the last item start tag, so an item without those
				// attributes reuses the previous item's values.
				if (type.equals("boolean")) {
					current.putBoolean(name, text.trim());
				} else if (type.equals("integer")) {
					current.putInt(name, text.trim());
				} else if (type.equals("string")) {
					current.putString(name, text);
				} else if (type.equals("byte")) {
					current.putByte(name, text.trim());
				} else if (type.equals("integer-array")) {
					current.putIntArray(name,
							intArray.toArray(new Integer[intArray
									.size()]));
					intArray.clear();
					intArray = null;
				} else if (type.equals("string-array")) {
					current.putStringArray(name, stringArray
							.toArray(new String[stringArray.size()]));
					stringArray.clear();
					stringArray = null;
				} else {
					current.putString(name, text.trim());
				}
			} else if (qName.equals("int")) {
				try {
					// Unparsable entries become -1: the values 4 and z give [4, -1].
					intArray.add(Integer.parseInt(text.trim()));
				} catch (NumberFormatException e) {
					intArray.add(-1);
				}
			} else if (qName.equals("string")) {
				stringArray.add(text);
			}
			clear();
		}
	}

}
