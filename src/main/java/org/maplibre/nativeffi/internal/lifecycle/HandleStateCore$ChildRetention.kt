package org.maplibre.nativeffi.internal.lifecycle

import retrofit2.RetrofitMerged

/** A child handle's hold on its parent's core: the parent may not close until it is closed. */
public class `HandleStateCore$ChildRetention`(private val core: RetrofitMerged, private val name: String) : AutoCloseable {
    override fun close() {
        core.releaseChild(name)
    }
}
