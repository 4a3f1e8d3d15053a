/*
 * Base for loaders that parse a named file into a string-to-string map when constructed; parse
 * runs after fileName is set, and an unknown CID maps to "default.xml".
 */
package app.customization;

import java.util.HashMap;

public abstract class MapFileLoader extends ConfigLoader  {
	protected HashMap<String, String> map;
	

	public MapFileLoader(String fileName) {
		super();
		this.fileName = fileName;
		parse();
	}

	protected abstract void parse();

	public String getMapFile(String cid) {
		String resultString = this.map.get(cid);

		if (null == resultString) {
			return "default.xml";
		}

		return resultString;
	}

	public HashMap<String, String> getMap() {
		return this.map;
	}
	

	
}
