/*
 * Parses the file into a map from each item's name attribute to its trimmed text, so an item named
 * A with text " b.xml " maps A to "b.xml".
 */
package app.customization;

import android.util.Log;

import java.util.HashMap;

import org.xml.sax.Attributes;

public class MnsMapLoader extends MapFileLoader {

	public MnsMapLoader(String fileName) {
		super(fileName);
	}

	@Override
	protected void parse() {
		map = new HashMap<String, String>();
		parseConfig(new MnsHandler());
	}

	class MnsHandler extends TextHandler {

		private String itemName = "";

		public MnsHandler() {
			super();
		}

		@Override
		public void startElement(String uri, String localName, String qName,
				Attributes attributes) {
			// Text is cleared at every start and end tag, so only the text after an item's last
			// child tag is kept.
			clear();
			if (qName.equals("item")) {
				itemName = attributes
						.getValue("name");
				Log.d("MNSMapFileLoader", String
						.format("Parsing tag %s name = %s", qName, itemName));
			}
		}

		@Override
		public void endElement(String uri, String localName, String qName) {
			if ("item".equals(qName)) {
				MnsMapLoader.this.map.put(itemName, text.trim());
			}
			clear();
		}
	}

}
