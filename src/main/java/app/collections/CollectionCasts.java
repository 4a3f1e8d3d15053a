package app.collections;

import java.util.Collection;

public final class CollectionCasts {
	/*
	 * Unchecked cast of an Iterable that is known to be a Collection.
	 */
	@SuppressWarnings("unchecked")
	static <T> Collection<T> asCollection(Iterable<T> elements){
		// Throws ClassCastException here when elements is not a Collection; the element type T
		// itself is not checked.
		return (Collection<T>)elements;
	}
}
