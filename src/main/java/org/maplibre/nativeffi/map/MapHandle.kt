package org.maplibre.nativeffi.map

import okio.internal.`ZipFilesKt$$ExternalSyntheticLambda2`
import org.maplibre.nativeffi.runtime.RuntimeHandle
import retrofit2.RetrofitMerged as Retrofit

/** A native map of [runtime] (the renderer's map object [handleId]). */
public class MapHandle(private val handleId: Long, public val runtime: RuntimeHandle) {
    internal val core = Retrofit("MapHandle", handleId)

    public fun requireLiveHandle(): Long {
        core.requireLive()
        return handleId
    }

    /** The ids of the layers of the map's style (the merged lambda's id 19). */
    @Suppress("UNCHECKED_CAST")
    public fun styleLayers(): List<String> = `ZipFilesKt$$ExternalSyntheticLambda2`(19).invoke(this) as List<String>
}
