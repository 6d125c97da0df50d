package org.maplibre.compose.map

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import org.maplibre.compose.camera.CameraPosition
import org.maplibre.compose.camera.internal.CameraCommandGuard

/**
 * Tracks the attachment and viewport currently presented to the map.
 */
public class MapAttachmentAuthority {
    internal data class CameraCommand(
        val adapter: MlnFfiMapSession?,
        val value: CameraPosition,
        val revision: Long,
        val guard: CameraCommandGuard,
    )

    internal data class Presence(
        val attachment: MapAttachment?,
        val viewport: MlnFfiViewport?,
        val closed: Boolean = false,
    )

    /**
     * Starts closed with no attachment or viewport, so both awaits suspend until a later presence
     * supplies one.
     */
    private val presence = MutableStateFlow(
        Presence(attachment = null, viewport = null, closed = true),
    )

    internal suspend fun awaitAttachment(): MapAttachment {
        /**
         * The `!!` cannot fail because it reads the same snapshot the predicate accepted.
         */
        return presence.first { s -> s.attachment != null }.attachment!!
    }

    // Suspends until a viewport has been presented.
    internal suspend fun awaitViewport(): MlnFfiViewport {
        return presence.first { s -> s.viewport != null }.viewport!!
    }
}
