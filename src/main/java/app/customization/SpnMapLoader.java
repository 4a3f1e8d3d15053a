/*
 * Parses the file into keys made of the MCC+MNC and the SPN joined by an underscore, each naming a
 * map file.
 */
package app.customization;

import java.util.HashMap;

import org.xml.sax.Attributes;

public class SpnMapLoader extends MapFileLoader {

	public SpnMapLoader(String fileName) {
		super(fileName);
	}

	@Override
	protected void parse() {
		map = new HashMap<String, String>();
		parseConfig(new SpnHandler());
	}

	class SpnHandler extends TextHandler {

		private String lastValue = "";
		private String mccmnc = "";// MCC + MNC
		private String mapFile = "";// item, mapfile
		private String spn = "";// item, SPN
		private String profileKey = "";// profiles, key

		public SpnHandler() {
		}

		@Override
		public void startElement(String uri, String localName, String qName,
				Attributes attributes) {
			clear();
			// An item is stored only while the latest profiles element had key "SPN", and it uses
			// the latest MCCMNC name. For example, MCCMNC name "310260" followed by an item with
			// SPN "Foo" and mapfile "foo.xml" stores "310260_Foo" mapped to "foo.xml".
			if (qName.equals("item")) {
				if (profileKey.equals("SPN")) {
					spn = attributes
							.getValue("SPN");
					mapFile = attributes.getValue("mapfile");
					SpnMapLoader.this.map.put(mccmnc + "_" + spn, mapFile);
				}
			} else if (qName.equals("profiles")) {
				// Get profile key
				profileKey = attributes
						.getValue("key");
			} else if (qName.equals("MCCMNC")) {
				mccmnc = attributes
						.getValue("name");
			}
		}

		@Override
		public void endElement(String uri, String localName, String qName) {
			clear();
		}
	}

}
