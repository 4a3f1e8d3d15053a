/*
 * Base for the XML configuration loaders. Subclasses set fileName, may override getPath, and pass
 * a SAX handler to parseConfig, which streams the file at getPath through that handler.
 */
package app.customization;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public abstract class ConfigLoader {

	public static final String ACC_DIR = "/system/customize"
			+ File.separator + "ACC";
	public static final String CID_DIR = "/system/customize"
			+ File.separator + "CID";
	public static final String MNS_DIR = "/system/customize"
			+ File.separator + "MNS";

	// name of the config file
	public String fileName = "";

	public String getPath() {
		return "/system/customize" + File.separator + fileName + ".xml";
	}

	/**
	 * Keys become case-insensitive by lowercasing with the default locale.
	 */
	public String normalizeKey(String str) {
		if (str == null)
			return "";
		else
			// by default, the key is case-insensitive,i.e.
			// each character will be translated into
			// lower case
			return str.toLowerCase();
	}

	public void parseConfig(DefaultHandler handler) {
		InputStream is = null;
		try {
			SAXParserFactory spf = SAXParserFactory.newInstance();
			SAXParser sp = spf.newSAXParser();
			XMLReader xr = sp.getXMLReader();
			xr.setContentHandler(handler);
			is = new FileInputStream(getPath());

			xr.parse(new InputSource(is));

		} catch (Exception e) {
			Log.e("BaseLoader", "parseConfig error:" + e);

		} finally {
			try {
				if (is != null)
					is.close();
			} catch (IOException e) {
				Log.e("BaseLoader", "close inputStream error :" + e);
			}
		}
	}

}
