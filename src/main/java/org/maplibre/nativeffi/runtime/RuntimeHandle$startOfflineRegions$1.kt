package org.maplibre.nativeffi.runtime

import org.maplibre.nativeffi.internal.javacpp.MaplibreNativeC

/**
 * The native call that starts an offline regions listing of a runtime, as a function of the
 * runtime id and the one-slot array receiving the operation id; it gives the native status.
 */
public class `RuntimeHandle$startOfflineRegions$1` private constructor() : (Long, LongArray) -> Int {
    override fun invoke(runtime: Long, operationId: LongArray): Int =
        MaplibreNativeC.mln_runtime_offline_regions_list_start(runtime, operationId)

    public companion object {
        @JvmField
        public val INSTANCE: `RuntimeHandle$startOfflineRegions$1` = `RuntimeHandle$startOfflineRegions$1`()
    }
}
