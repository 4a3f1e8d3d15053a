package shared.lib.common.base;

import java.util.ArrayList;
import java.util.List;

/*
 * Splits text on a fixed separator, optionally trimming each part.
 */
public final class TextSplitter {
	private final String separator;
	private final boolean trim;

	private TextSplitter(String separator, boolean trim) {
		this.separator = separator;
		this.trim = trim;
	}

	public static TextSplitter on(String separator) {
		return new TextSplitter(separator, false);
	}

	public TextSplitter trimmed() {
		return new TextSplitter(separator, true);
	}

	public Iterable<String> split(CharSequence sequence) {
		String text = sequence.toString();
		List<String> parts = new ArrayList<String>();
		int start = 0;
		int end;
		while ((end = text.indexOf(separator, start)) != -1) {
			parts.add(part(text.substring(start, end)));
			start = end + separator.length();
		}
		parts.add(part(text.substring(start)));
		return parts;
	}

	private String part(String text) {
		return trim ? text.trim() : text;
	}
}
