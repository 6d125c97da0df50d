package org.maplibre.nativeffi.runtime

import org.maplibre.nativeffi.geo.TileId
import org.maplibre.nativeffi.internal.callback.CallbackState
import org.maplibre.nativeffi.internal.lifecycle.HandleLeakCleaner
import org.maplibre.nativeffi.map.RenderingStats
import java.nio.ByteBuffer

/** The payload of the event record at [base] (of [eventSize] bytes), by its [payloadType]. */
internal fun ByteBuffer?.runtimeEventPayload(payloadType: Int, base: Int, eventSize: Int): RuntimeEventPayload {
    val buffer = this ?: return RuntimeEventPayload.None
    val at = base + EventLayout.PAYLOAD
    return when (payloadType) {
        1 -> `RuntimeEventPayload$RenderFrame`(buffer.getInt(at), buffer.get(at + 4) != 0.toByte(), buffer.get(at + 5) != 0.toByte(), RenderingStats())
        2 -> `RuntimeEventPayload$RenderMap`(buffer.getInt(at))
        3 -> `RuntimeEventPayload$CameraTransitionFinished`(buffer.getLong(at))
        4 -> `RuntimeEventPayload$TileAction`(buffer.getInt(at), TileId())
        5 -> `RuntimeEventPayload$OfflineOperationCompleted`(buffer.getLong(at), buffer.getInt(at + 8), buffer.getInt(at + 12), buffer.getInt(at + 16), buffer.get(at + 20) != 0.toByte())
        6 -> `RuntimeEventPayload$OfflineRegionResponseError`(buffer.getLong(at), buffer.getInt(at + 8))
        7 -> `RuntimeEventPayload$OfflineRegionTileCountLimit`(buffer.getLong(at), buffer.getLong(at + 8))
        else -> RuntimeEventPayload.None
    }
}

/** Lets the native runtime's callback [state] go: it is no longer kept reachable, and is released once idle. */
internal fun releaseCallbackRoot(state: CallbackState?) {
    if (state == null) return
    HandleLeakCleaner.nativeCallbackRoots.remove(state)
    state.releaseIfCallGuardIdle()
}
