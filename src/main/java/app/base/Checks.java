/*
 * Throws on a null reference and otherwise returns it unchanged, so the check fits inside an
 * expression.
 */
package app.base;

public final class Checks {
	/*
	 * Throws NullPointerException when reference is null, else returns it.
	 */
	public static <T> T checkNotNull(T reference) {
		if (reference == null) {
			throw new NullPointerException();
		}
		return reference;
	}
}
