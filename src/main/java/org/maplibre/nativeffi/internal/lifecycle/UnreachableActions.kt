package org.maplibre.nativeffi.internal.lifecycle

import java.lang.ref.Cleaner

/** Actions run once their object is no longer reachable (a handle dropped without being closed). */
public class UnreachableActions {
    private val cleaner = Cleaner.create()

    public fun register(target: Any, action: Runnable) {
        cleaner.register(target, action)
    }
}
