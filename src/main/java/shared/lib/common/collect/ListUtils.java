package shared.lib.common.collect;

import app.collections.CollectionFiller;

import java.util.ArrayList;
import java.util.List;

public final class ListUtils {
	/*
	 * A new ArrayList holding the elements in iteration order.
	 */
	public static <T> List<T> toList(Iterable<? extends T> elements) {
		List<T> list = new ArrayList<T>();
		CollectionFiller.addAll(list, elements.iterator());
		return list;
	}
}
