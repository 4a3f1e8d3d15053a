/*
 * Adds every remaining element of an iterator to a collection and returns true if any single add
 * changed it.
 */
package app.collections;

import app.base.Checks;

import java.util.Collection;
import java.util.Iterator;

public final class CollectionFiller {
	public static <T> boolean addAll(Collection<T> addTo,Iterator<? extends T> iterator){
		Checks.checkNotNull(addTo);
		Checks.checkNotNull(iterator);
		boolean wasModified=false;
		while(iterator.hasNext()){
			wasModified|=addTo.add(iterator.next());
		}
		return wasModified;
	}
}
