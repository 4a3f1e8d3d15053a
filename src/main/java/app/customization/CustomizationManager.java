/*
 * Builds the chain of settings readers that answers configuration lookups for an MCC+MNC. The
 * constructor reads the CID, loads a system config for it, and uses the cid_map lookup to pick a
 * CID config file. It also merges the mns_map, spn_map and mvno_map contents into one map for
 * MnsConfigLoader. getReader asks the three loaders for readers and links them so the MNS reader
 * sits on top with CID and system readers as children. When no loader matches, it falls back to an
 * empty SystemReader.
 */
package app.customization;

import android.os.SystemProperties;
import android.util.Log;

import java.util.HashMap;
import java.util.Vector;

public class CustomizationManager {

	private String defaultMccmncFile;
	private String defaultSpnFile;

	private SystemConfigLoader accReader;
	private CidConfigLoader cidReader;
	private MnsConfigLoader mapReader;

	private CustomizationManager() {
		// The timer starts before the log level is read, so whether it stamps times depends on the
		// level already in place.
		CustomizationLog.startTimer("CustomizationManager");
		CustomizationLog.setLogLevel(SystemProperties
				.get("htc.customization.log.level"));

		String cid = getCid();
		accReader = new SystemConfigLoader(cid);
		CustomizationLog.logElapsed("CustomizationManager",
				"Read ACC file");
		MapFileLoader cidMapReader = new CidMapLoader("cid_map");
		String cidFile = cidMapReader.getMapFile(cid);
		cidReader = new CidConfigLoader(cidFile);

		MapFileLoader mnsMapReader = new MnsMapLoader("mns_map");
		HashMap<String, String> mnsMap = mnsMapReader.getMap();

		MapFileLoader spnMapReader = new SpnMapLoader("spn_map");
		// putAll lets later maps win on duplicate keys, so an mvno_map entry replaces an spn_map
		// or mns_map entry with the same key. Because getMap returns the loader's own map object,
		// it is the MNS loader's map that gets extended.
		mnsMap.putAll(spnMapReader.getMap());
		
		MapFileLoader mvnoMapLoader = new GidMapLoader("mvno_map");
		mnsMap.putAll(mvnoMapLoader.getMap());
		
		mapReader = new MnsConfigLoader(mnsMap);
	}

	/**
	 * A manager built from the map and config files as they are now, so a read sees the app's own
	 * earlier changes.
	 */
	public static CustomizationManager getInstance() {
		return new CustomizationManager();
	}

	private boolean isEnabled() {
		return true;
	}

	public Reader getReader(String mccmnc, int spnId, boolean isActiveIccCard) {
		Reader mnsReader = null;
		synchronized (this) {
			Reader cidReader = null;
			Reader accReader = null;
			Vector<Reader> list = new Vector<Reader>();

			if (mccmnc == null) {
				mccmnc = "";
			} else {
				// Lookups use the lower-cased MCC+MNC, and a null one becomes the empty string
				// rather than failing.
				mccmnc = mccmnc.toLowerCase();
			}

			// With customization disabled for an active card, no reader is returned
			if (!isActiveIccCard || isEnabled()) {
				mnsReader = mapReader.getConfig(mccmnc, defaultMccmncFile,
						defaultSpnFile);
				cidReader = this.cidReader.getConfig(mccmnc);
				accReader = this.accReader.getConfig(mccmnc);

				if (mnsReader == null) {
					// With no MNS match, the CID reader becomes the top reader. The system reader
					// is attached as its only child when it is a ChainedSettings or SystemReader,
					// and nothing is attached when there is no system reader.
					if (cidReader != null) {
						// MNS replace CID
						if (accReader != null) {
							if (accReader instanceof ChainedSettings) {
								list.add(accReader);
							} else if (accReader instanceof SystemReader) {
								list.add(accReader);
							}
							((OverlayReader) cidReader).setChildren(list);
						}
						mnsReader = cidReader;
					} else if (accReader != null) {
						// MNS and CID not exist, replace only use ACC
						mnsReader = accReader;
					} else {
						Log.d("CustomizationManager", "all Reader are null!!");
					}
				} else {
					// MNS exist, use MNS
					if (accReader == null && cidReader != null) {
						// MNS overlay CID
						list.add((OverlayReader) cidReader);
					} else if (accReader != null && cidReader == null) {
						// MNS overlay ACC
						if (accReader instanceof ChainedSettings) {
							list.add(accReader);
						} else if (accReader instanceof SystemReader) {
							list.add(accReader);
						}
					} else if (accReader != null && cidReader != null) {
						// MNS overlay CID_ACC
						list.add((OverlayReader) cidReader);
						// The CID reader is added before the system reader, so with both present
						// the MNS reader's children are ordered [CID, system].
						if (accReader instanceof ChainedSettings) {
							list.add(accReader);
						} else if (accReader instanceof SystemReader) {
							list.add(accReader);
						}
					}
					((OverlayReader) mnsReader).setChildren(list);
				}
				// When every loader misses, a new SystemReader with empty maps is returned, so
				// callers get their own defaults instead of null.
				if (mnsReader == null) {
					mnsReader = new SystemReader();
					Log.d("CustomizationManager", mccmnc + " mnsReader is null, return default reader");
				}
			}
		}
		return mnsReader;
	}

	public String getCid() {
		// A CID property of "0", or one left unset, falls back to ro.cid.
		String cid = SystemProperties.get("htc.customization.cid", "0");
		if ("0".equals(cid)) {
			cid = SystemProperties.get("ro.cid");
		}
		return cid;
	}

}
