package org.maplibre.compose.map

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import org.maplibre.compose.camera.CameraPosition
import org.maplibre.compose.camera.internal.CameraCommandGuard
import org.maplibre.compose.camera.internal.CameraInputAuthority
import androidx.compose.runtime.mutableStateOf

/**
 * Tracks the attachment and viewport currently presented to the map.
 */
internal class MapAttachmentAuthority(
    private val mapLifecycle: MapLifecycleAuthority,
    gestureAuthority: CameraInputAuthority,
    styleAuthority: MapStyleAuthority,
    initialCameraPosition: CameraPosition,
) {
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

    /** The camera position last asked for; [intendedTimestampNanos] counts the writes. */
    internal val intendedCameraState = mutableStateOf(initialCameraPosition)
    internal var intendedTimestampNanos = 0L
    private var appliedTimestampNanos = 0L

    /** True once the map state is asked to close. */
    internal val isClosing: Boolean
        get() = mapLifecycle.closeRequested.get()

    /** The presence now: a newer intended camera position is handed to the presented attachment. */
    internal val current: Presence
        get() {
            val now = presence.value
            if (now.attachment != null && intendedTimestampNanos != appliedTimestampNanos) {
                now.attachment.cameraPosition = intendedCameraState.value
                appliedTimestampNanos = intendedTimestampNanos
            }
            return now
        }

    /** The camera of the shown map, or the one asked for while no map is shown. */
    internal val cameraPositionState: CameraPosition
        get() = presence.value.attachment?.cameraPosition ?: intendedCameraState.value

    /** Presents a map view (with its viewport) whose camera starts where the camera was asked to be. */
    internal fun attach(): MapAttachment {
        appliedTimestampNanos = intendedTimestampNanos
        return MapAttachment(intendedCameraState.value).also { presence.value = Presence(it, MlnFfiViewport()) }
    }

    /** The map view is gone: its last camera is kept as the one asked for. */
    internal fun detach(attachment: MapAttachment) {
        if (presence.value.attachment !== attachment) return
        intendedCameraState.value = attachment.cameraPosition
        presence.value = Presence(attachment = null, viewport = null, closed = true)
    }
}
