/*
 * Wraps a native network-status integer in a value type whose equality, hash code and string form
 * depend only on that integer.
 */
package org.maplibre.nativeffi.runtime;

/** Runtime-wide network status, held as its native value. */
public final class NetworkStatus {
	public final int nativeValue;

	public NetworkStatus(int nativeValue) {
		this.nativeValue = nativeValue;
	}

	@Override
	public final boolean equals(Object o) {
		// Null and other types compare unequal, and two statuses are equal exactly when their
		// native integers match.
		if (o instanceof NetworkStatus) {
			int otherValue = ((NetworkStatus) o).nativeValue;
			if (this.nativeValue == otherValue) {
				return true;
			}
		}
		return false;
	}

	@Override
	public final int hashCode() {
		return Integer.hashCode(nativeValue);
	}

	@Override
	public final String toString() {
		return "NetworkStatus(nativeValue=" + nativeValue + ")";
	}
}
