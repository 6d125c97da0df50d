package org.maplibre.nativeffi.runtime;

/**
 * Mask of runtime event types, held as its native value.
 */
public final class RuntimeEventMask {
	public final long nativeValue;

	// Per-event-type masks computed at class initialization.
	static {
		// The results of these calls are not stored. They run only for their effects, once, when
		// the class is initialized.
		of(1);
		of(2);
		of(3);
		of(4);
		of(5);
		of(6);
		of(7);
		of(8);
		of(9);
		of(10);
		of(11);
		of(12);
		of(13);
		of(14);
		of(15);
		of(16);
		of(17);
		of(18);
		of(23);
		of(19);
		of(20);
		of(21);
		of(22);
	}

	public RuntimeEventMask(long nativeValue) {
		this.nativeValue = nativeValue;
	}

	/** The mask of one runtime event type: the bit of its native value. */
	public static RuntimeEventMask of(int type) {
		return new RuntimeEventMask(1L << type);
	}

	@Override
	public final boolean equals(Object o) {
		if (o instanceof RuntimeEventMask) {
			long otherValue = ((RuntimeEventMask) o).nativeValue;
			if (this.nativeValue == otherValue) {
				return true;
			}
		}
		return false;
	}

	@Override
	public final int hashCode() {
		// Long.hashCode keeps the hash consistent with equals, which compares the full 64-bit
		// value.
		return Long.hashCode(nativeValue);
	}

	@Override
	public final String toString() {
		return "RuntimeEventMask(nativeValue=" + nativeValue + ")";
	}
}
