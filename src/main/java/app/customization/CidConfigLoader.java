/*
 * Parses one CID XML file under CID_DIR during construction and serves readers by carrier id. The
 * SAX handler keeps only elements inside the category named ACC. Each module element becomes an
 * OverlayReader filled from its item and set children and stored in accMap when the module closes.
 * getConfig then looks ids up in accMap before cidMap.
 */
package app.customization;

import android.util.Log;

import java.io.File;
import java.util.HashMap;
import java.util.Vector;

import org.xml.sax.Attributes;

public class CidConfigLoader extends ConfigLoader {

	private HashMap<String, Reader> cidMap;
	private HashMap<String, Reader> accMap;

	public CidConfigLoader(String fileName) {
		super();
		this.fileName = fileName;
		initMaps();
	}

	private void initMaps() {
		cidMap = new HashMap<String, Reader>();
		accMap = new HashMap<String, Reader>();
		// parseConfig runs synchronously, so the maps are filled before the constructor returns.
		// fileName must already be set, because getPath reads it.
		parseConfig(new CidConfigHandler());
	}

	@Override
	public String getPath() {
		String path = CID_DIR + File.separator + fileName;
		Log.v("CustomizationCIDLoader", "full path : " + path);
		return path;
	}

	public Reader getConfig(String carrierID) {
		Reader reader = accMap.get(carrierID);
		if (reader == null) {
			reader = cidMap.get(carrierID);
		}
		return reader;
	}

	class CidConfigHandler extends TextHandler {

		private OverlayReader module;

		private String itemName = "";
		private String itemType = "";
		private String setName = "";
		private String setType = "";
		private HashMap<String, Reader> categoryMap = null;
		private Vector<String> stringValues = new Vector<String>();
		private Vector<Integer> intValues = new Vector<Integer>();
		private String categoryName = "";

		private void resetItem() {
			setName = "";
			setType = "";
			stringValues.clear();
			intValues.clear();
		}

		@Override
		public void startElement(String uri, String localName, String qName,
				Attributes attributes) {
			// Each start tag discards the buffered text, so the text seen at an end tag is only
			// what followed the last opening tag, which suits leaf elements such as item.
			clear();

			if (qName.equals("category")) {
				String name = attributes.getValue("name");
				Log.i("CustomizationCIDLoader", String.format(
						"Parsing tag %s name = %s", qName, name));
				// Only the ACC category is kept. categoryMap doubles as the switch for the whole
				// handler, since characters and endElement both test it.
				if ("ACC".equals(name)) {
					categoryMap = accMap;
					categoryName = "app";
				} else {
					// ignore the data from other categories of CID
					categoryMap = null;
					categoryName = "";
				}
			} else if (categoryMap != null) { // ignore the tags out of
												// "category"
				String name = attributes.getValue("name");
				// Lowercased names, with null turned into an empty string, become the carrier id,
				// operator and region, while setName and itemName use the raw attribute.
				name = normalizeKey(name);
				if ("module".equals(qName)) {
					module = new OverlayReader();
					module.setCarrierId(name);
					module.setSource(categoryName);
				} else if ("function".equals(qName)) {
					module.setOperator(name);
				} else if ("set".equals(qName)) {
					module.setRegion(name);
					setName = attributes.getValue("name");
					setType = attributes.getValue("type");
				} else if ("item".equals(qName)) {
					itemName = attributes.getValue("name");
					itemType = attributes.getValue("type");
				}
			}
		}

		@Override
		public void characters(char ch[], int start, int length) {
			if (categoryMap != null) {
				super.characters(ch, start, length);
			}
		}

		@Override
		public void endElement(String uri, String localName, String qName) {
			if (categoryMap != null) { // avoid to parse the tags under the
										// category ignored

				if ("module".equals(qName)) {
					categoryMap.put(module.getCarrierId(), module);
					module.dumpAll();
				} else if ("item".equals(qName)) {
					// A scalar itemType is stored at once. Otherwise the enclosing set's type
					// decides whether the text joins the pending int or string list, and anything
					// else is stored as a trimmed string.
					if ("boolean".equals(itemType)) {
						module.putBoolean(itemName, text.trim());
					} else if ("integer".equals(itemType)) {
						module.putInt(itemName, text.trim());
					} else if ("string".equals(itemType)) {
						// String items keep surrounding whitespace; the other scalar types are
						// trimmed first.
						module.putString(itemName, text);
					} else if ("byte".equals(itemType)) {
						module.putByte(itemName, text.trim());
					} else if ("integer-array".equals(setType)) {
						try {
							intValues.add(Integer.parseInt(text.trim()));
						} catch (NumberFormatException e) {
							// Unparsable entries become -1 so the array keeps one slot per item:
							// items 3, x, 7 give [3, -1, 7].
							intValues.add(-1);
						}
						Log.i("CustomizationCIDLoader",
								"add int-array item, value = " + text.trim());
					} else if ("string-array".equals(setType)) {
						stringValues.add(text);
						Log.i("CustomizationCIDLoader",
								"add string-array item, value = " + text);
					} else { 
						module.putString(itemName, text.trim());
					}
				} else if ("set".equals(qName)) {
					if ("integer-array".equals(setType)) {
						module.putIntArray(setName, intValues
								.toArray(new Integer[intValues.size()]));
					} else if ("string-array".equals(setType)) {
						module.putStringArray(setName, stringValues
								.toArray(new String[stringValues.size()]));
					}
					// Clears the set state so list values do not carry into the next set.
					resetItem();
				} else if ("category".equals(qName)) {
					categoryMap = null;
					categoryName = "";
				}
				clear();
			}
		}
	}

}
