package app.customization;

import org.xml.sax.helpers.DefaultHandler;

public class TextHandler extends DefaultHandler {
	/** Buffer for collecting the chars read out of the parsed XML file */
	public StringBuffer buffer = new StringBuffer();
	/**
	 * Null until the first clear() or characters() call; after that it mirrors buffer.
	 */
	public String text;

	/***
	 * Clears the collected text
	 */
	public void clear() {
		if (buffer != null) {
			buffer.delete(0, buffer.length());
			text = "";
		}
	}

	/**
	 * This method is called when parser meets something in the XML file that
	 * should be evaluated as characters i.e. a text or whitespace chars.
	 * 
	 * This method is to be used to put characters into the buffer.
	 * 
	 */
	@Override
	public void characters(char ch[], int start, int length) {
		// The parser may deliver one text run in several calls, so chunks are appended, not
		// replaced.
		buffer.append(ch, start, length);
		text = buffer.toString();
	}

}
