package org.maplibre.nativeffi.runtime;

import org.jsoup.nodes.NodeUtils;

/**
 * Mask of runtime event types, held as its native value.
 */
public final class RuntimeEventMask {
	public final long nativeValue;

	// Per-event-type masks computed at class initialization.
	static {
		// The results of these calls are not stored. They run only for their effects, once, when
		// the class is initialized.
		NodeUtils.of_3El_kpE(1);
		NodeUtils.of_3El_kpE(2);
		NodeUtils.of_3El_kpE(3);
		NodeUtils.of_3El_kpE(4);
		NodeUtils.of_3El_kpE(5);
		NodeUtils.of_3El_kpE(6);
		NodeUtils.of_3El_kpE(7);
		NodeUtils.of_3El_kpE(8);
		NodeUtils.of_3El_kpE(9);
		NodeUtils.of_3El_kpE(10);
		NodeUtils.of_3El_kpE(11);
		NodeUtils.of_3El_kpE(12);
		NodeUtils.of_3El_kpE(13);
		NodeUtils.of_3El_kpE(14);
		NodeUtils.of_3El_kpE(15);
		NodeUtils.of_3El_kpE(16);
		NodeUtils.of_3El_kpE(17);
		NodeUtils.of_3El_kpE(18);
		NodeUtils.of_3El_kpE(23);
		NodeUtils.of_3El_kpE(19);
		NodeUtils.of_3El_kpE(20);
		NodeUtils.of_3El_kpE(21);
		NodeUtils.of_3El_kpE(22);
	}

	public RuntimeEventMask(long nativeValue) {
		this.nativeValue = nativeValue;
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
