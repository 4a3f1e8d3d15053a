/*
 * A ChainedSettings reader whose putBoolean treats "yes" and "true", in any letter case, as true
 * and anything else as false.
 */
package app.customization;

public class OverlayReader extends ChainedSettings {

	private String operator;
	private String region;

	@Override
	public void putBoolean(String key, String content) {
		if ("yes".equals(content.toLowerCase())
				|| "true".equals(content.toLowerCase())) {
			boolValues.put(key, true);
		} else {
			boolValues.put(key, false);
		}
	}

	public void setOperator(String operator) {
		this.operator = operator;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	@Override
	public String toString() {
		return super.toString();
	}
}
