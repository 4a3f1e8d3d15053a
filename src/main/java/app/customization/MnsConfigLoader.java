/*
 * Loads every MNS file named in an operator map and serves per-operator readers. A worker thread
 * parses each distinct file once, setting the shared fileName before each parse. The handler
 * stores modules from the ACC category under the key "file name without extension_module name".
 * getConfig uses the SIM operator from system properties, plus the region and mccmnc, to choose a
 * file prefix and then looks up the prefixed carrier id.
 */
package app.customization;

import android.os.SystemProperties;
import android.util.Log;

import java.io.File;
import java.util.HashMap;
import java.util.Vector;

import org.xml.sax.Attributes;

public class MnsConfigLoader extends ConfigLoader {

	// operator ,reader
	private HashMap<String, Reader> mnsMap;
	private HashMap<String, Reader> accMap;
	// store the mns files loaded to avoid twice reading for a file
	private HashMap<String, String> loadedNames;
	private HashMap<String, String> operatorMap;
	private MnsLoadThread loaderThread;

	/**
	 * Every operatorMap value is queued as a file name, duplicates included, and the thread skips
	 * repeats. Joining the thread makes construction block until parsing ends. If the waiting
	 * thread is interrupted, the constructor returns while loading may still be running.
	 */
	public MnsConfigLoader(HashMap<String, String> operatorMap) {
		initMaps();
		this.operatorMap = operatorMap;
		// load all the mns files named in the operator map
		Vector<String> mnsFiles = new Vector<String>();
		for (String key : operatorMap.keySet()) {
			mnsFiles.add(operatorMap.get(key).toString());
		}

		loaderThread = new MnsLoadThread(mnsFiles);
		loaderThread.start();
		
		try {
			/*
			 * Wait until all MNS files have been loaded.
			 */
			loaderThread.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	
	}

	private String getOperator() {
		return SystemProperties.get("gsm.sim.operator.numeric", null);
	}

	// prepare the operator region file
	// if there isn't this operator, return null
	private String resolveKey(String key, String region, String simOperator) {

		// The lookup order is key_region, then key_simOperator, then the key alone. The first hit
		// is cut at its last dot: with key K, region R and {K_R: a.xml, K: b.xml} the result is a.
		String opReg = operatorMap.get(key+"_"+region);
		String opSimOp = operatorMap.get(key+"_"+simOperator);
		String opOnly = operatorMap.get(key);
		
		if (opReg != null)
			return opReg.substring(0, opReg.lastIndexOf("."));
		else if (opSimOp != null)
			return opSimOp.substring(0, opSimOp.lastIndexOf("."));
		else if (opOnly != null)
			return opOnly.substring(0, opOnly.lastIndexOf("."));
		else 
			return null;
	}

	// initialize the hashmaps and clear them just in case
	private void initMaps() {
		mnsMap = new HashMap<String, Reader>();
		accMap = new HashMap<String, Reader>();
		loadedNames = new HashMap<String, String>();
		mnsMap.clear();
		accMap.clear();
		loadedNames.clear();
	}

	public Reader getConfig(String carrierID, String region, String mccmnc) {
		// When resolveKey finds nothing, carrierID is looked up as given. Otherwise it gets the
		// same prefix the handler puts on module keys. accMap is tried before mnsMap.
		String opDir = resolveKey(getOperator(), region, mccmnc);
		if (opDir!=null)
			carrierID = opDir+"_"+carrierID;
		Reader reader = accMap.get(carrierID);
		if (reader == null) {
			reader = mnsMap.get(carrierID);
		}
		return reader;
	}

	@Override
	public String getPath() {
		String path = MNS_DIR + File.separator + fileName;
		Log.d("CustomizationMNSLoader", "full path : " + path);
		return path;
	}

	private class MnsLoadThread extends Thread {

		private Vector<String> names = null;

		public MnsLoadThread(Vector<String> names) {
			this.names = names;
		}

		@Override
		public void run() {
			super.run();
			// fileName is shared with getPath and MnsConfigHandler, so it must be set before each
			// parseConfig call. loadedNames skips a file already parsed: [a.xml, b.xml, a.xml]
			// parses two files. The map is released and the completion times are logged only when
			// the last name in the list has not been seen before.
			for (int i = 0; i < names.size(); i++) {
				String noPrefixName = names.get(i);

				if (loadedNames.get(noPrefixName) == null) {
					// load each MNS file only once
					fileName = noPrefixName;
					loadedNames.put(noPrefixName, noPrefixName);
					if (i==names.size()-1) {
						// the last file: release the loaded-name map
						loadedNames=null;
						CustomizationLog.logElapsed("CustomizationMNSLoader", "Read MNS file");
						CustomizationLog.logElapsed("CustomizationMNSLoader", "All configurations done");
					}
					parseConfig(new MnsConfigHandler());
				}
			}
		}
	}

	class MnsConfigHandler extends TextHandler {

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
			clear();

			if (qName.equals("category")) {
				String name = attributes.getValue("name");
				Log.d("CustomizationMNSLoader", String.format(
						"Parsing tag %s name = %s", qName, name));
				if ("ACC".equals(name)) {
					categoryMap = accMap;
					categoryName = "app";
				} else {
					// ignore the data from other categories of MNS
					categoryMap = null;
					categoryName = "";
				}
			} else if (categoryMap != null) { // ignore the tags out of
												// "category"
				String name = attributes.getValue("name");
				name = normalizeKey(name);
				if ("module".equals(qName)) {
					// If categoryMap already holds a reader under the bare module name, new items
					// go into it. Otherwise a fresh reader is tagged with the name and the source
					// "app".
					if (categoryMap.get(name) != null) {
						module = (OverlayReader) categoryMap.get(name);
					} else {
						module = new OverlayReader();
						module.setCarrierId(name);
						module.setSource(categoryName);
					}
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
					// A module in a.xml named wifi is stored as a_wifi, the same form getConfig
					// builds from resolveKey.
					categoryMap.put(fileName.substring(0, fileName.lastIndexOf("."))+"_"+module.getCarrierId(), module);
					module.dumpAll();
				} else if ("item".equals(qName)) {
					if ("boolean".equals(itemType)) {
						module.putBoolean(itemName, text.trim());
					} else if ("integer".equals(itemType)) {
						module.putInt(itemName, text.trim());
					} else if ("string".equals(itemType)) {
						module.putString(itemName, text);
					} else if ("byte".equals(itemType)) {
						module.putByte(itemName, text.trim());
					} else if ("integer-array".equals(setType)) {
						try {
							intValues.add(Integer.parseInt(text.trim()));
						} catch (NumberFormatException e) {
							intValues.add(-1);
						}
						Log.i("CustomizationMNSLoader",
								"add int-array item, value = " + text.trim());
					} else if ("string-array".equals(setType)) {
						stringValues.add(text);
						Log.i("CustomizationMNSLoader",
								"add string-array item, value = " + text);
					} else {
						// Unknown scalar types fall back to an untrimmed string.
						module.putString(itemName, text);
					}
				} else if ("set".equals(qName)) {
					if ("integer-array".equals(setType)) {
						module.putIntArray(setName, intValues
								.toArray(new Integer[intValues.size()]));
					} else if ("string-array".equals(setType)) {
						module.putStringArray(setName, stringValues
								.toArray(new String[stringValues.size()]));
					}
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
