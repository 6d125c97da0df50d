// Stand-in for the map library's camera input authority (the renderer and its gestures are not
// served here): each programmatic camera move supersedes the one before, whose guard is cancelled
// with the job it runs in.
package org.maplibre.compose.camera.internal

import kotlinx.coroutines.Job
import org.maplibre.compose.map.MapState

internal class CameraInputAuthority(private val owner: MapState) {
    class Mutation(internal val guard: CameraCommandGuard, private val job: Job?) {
        fun isCurrent(): Boolean = guard.isActive

        internal fun cancel() {
            guard.cancel()
            job?.cancel()
        }
    }

    private var latest: Mutation? = null

    fun beginProgrammatic(job: Job? = null): Mutation {
        latest?.cancel()
        return Mutation(CameraCommandGuard(), job).also { latest = it }
    }
}
