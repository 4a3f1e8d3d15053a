/*
 * Parses a map file into name-to-text pairs: each item element's name attribute becomes a key and
 * its trimmed text the value, in a map that parse recreates on every call.
 */
package app.customization;

import android.util.Log;

import java.util.HashMap;

import org.xml.sax.Attributes;

public class CidMapLoader extends MapFileLoader {
	public CidMapLoader(String str) {
		super(str);
	}

	@Override
	protected void parse() {
		map = new HashMap<String, String>();
		parseConfig(new CidMapHandler());
	}

	class CidMapHandler extends TextHandler {
		private String categoryName = "";

		@Override
		public void startElement(String uri, String localName, String qName,
				Attributes attributes) {
			clear();
			if (qName.equals("item")) {

				categoryName = attributes.getValue("name");
				Log.d("CIDMapFileReader", String.format(
						"Parsing tag %s name = %s", qName, categoryName));
			}

		}

		@Override
		public void endElement(String uri, String localName, String qName) {
			if ("item".equals(qName)) {

				// A repeated name overwrites the earlier entry.
				map.put(categoryName, text.trim());
			}
			clear();
		}
	}
}
