package app.customization;

import java.util.HashMap;

import org.xml.sax.Attributes;

/*
 * Parses a GID map file and generates a map from
 * MCCMNC_GID1 to the name of the MNS file that
 * should be loaded for it.
 */

public class GidMapLoader extends MapFileLoader {

	public GidMapLoader(String str) {
		super(str);
	}

	@Override
	protected void parse() {
		map = new HashMap<String, String>();
		parseConfig(new GidMapHandler());
	}

	class GidMapHandler extends TextHandler {
		private String pendingValue = "";
		private String mccName = "";
		private String gid1 = "";
		private String mapFile = "";
		private String profileKey = "";

		public void startElement(String uri, String localName, String qName,
				Attributes attributes) {
			clear();

			if (qName.equals("item")) {
				// Items are recorded only under a profiles element whose key is GID1, using the
				// most recent MCCMNC name.
				if (profileKey.equals("GID1")) {
					gid1 = attributes.getValue("GID1");
					mapFile = attributes.getValue("mapfile");
					// The key is MCCMNC_GID1, so name 12345 and GID1 AB give "12345_AB"; a missing
					// attribute appears as "null".
					map.put(mccName+"_"+gid1, mapFile);
				}

			} else if (qName.equals("profiles")) {
				profileKey = attributes.getValue("key");
			} else if (qName.equals("MCCMNC")) { 
				mccName = attributes.getValue("name");
			}
		}

		@Override
		public void endElement(String uri, String localName, String qName) {
			// Element text is never used; clearing just keeps the buffer from growing.
			clear();
		}
	}
}
