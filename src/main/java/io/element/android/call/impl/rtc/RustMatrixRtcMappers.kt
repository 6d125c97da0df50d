/*
 * Converts the call engine's tile, connection-state and signalling-health records into the call
 * API's types, field by field. Each `when` maps an engine case to the API case of the same name
 * and has no `else`, so an engine case added later stops the build until it is mapped here.
 * Optional fields stay null when the engine gives none; a present unable-to-decrypt member id is
 * wrapped in `MatrixRtcUnableToDecrypt`.
 */
package io.element.android.call.impl.rtc

import io.element.android.call.api.rtc.MatrixRtcConnectionState
import io.element.android.call.api.rtc.MatrixRtcSignallingHealth
import io.element.android.call.api.rtc.`MatrixRtcSignallingHealth$Unreachable`
import io.element.android.call.api.rtc.MatrixRtcTile
import io.element.android.call.api.rtc.MatrixRtcTileId
import io.element.android.call.api.rtc.MatrixRtcTileKind
import io.element.android.call.api.rtc.MatrixRtcUnableToDecrypt
import org.gallarel.rtc.FfiCallTile
import org.gallarel.rtc.FfiConnectionState
import org.gallarel.rtc.FfiSignallingHealth
import org.gallarel.rtc.FfiTileKind

/** The call engine's records as the app's call API names them. */
fun FfiCallTile.map(): MatrixRtcTile = MatrixRtcTile(
    id = MatrixRtcTileId(
        memberId = id.memberId,
        kind = when (id.kind) {
            // This is the reverse of `MatrixRtcTileId.map()`, so a tile kind added to one side
            // needs both mappings changed together.
            FfiTileKind.PERSON -> MatrixRtcTileKind.PERSON
            FfiTileKind.SCREEN_SHARE -> MatrixRtcTileKind.SCREEN_SHARE
        },
    ),
    userId = userId,
    deviceId = deviceId,
    isHero = hero,
    hasVideo = hasVideo,
    isMicrophoneMuted = microphoneMuted,
    isSpeaking = speaking,
    handRaisedAtMs = handRaisedAtMs?.toLong(),
    handRaisedPosition = handRaisedPosition?.toInt(),
    connection = connection.map(),
    unableToDecrypt = unableToDecryptMemberId?.let(::MatrixRtcUnableToDecrypt),
)

/**
 * Used by `FfiCallTile.map` for each tile's `connection`.
 */
fun FfiConnectionState.map(): MatrixRtcConnectionState = when (this) {
    FfiConnectionState.CONNECTING -> MatrixRtcConnectionState.CONNECTING
    FfiConnectionState.CONNECTED -> MatrixRtcConnectionState.CONNECTED
    FfiConnectionState.RECONNECTING -> MatrixRtcConnectionState.RECONNECTING
    FfiConnectionState.UNREACHABLE -> MatrixRtcConnectionState.UNREACHABLE
}

/**
 * Only `Unreachable` carries data; its `sinceMs` is passed on as a `Long`.
 */
fun FfiSignallingHealth.map(): MatrixRtcSignallingHealth = when (this) {
    FfiSignallingHealth.Reachable -> MatrixRtcSignallingHealth.Reachable
    is FfiSignallingHealth.Unreachable -> `MatrixRtcSignallingHealth$Unreachable`(sinceMs.toLong())
}
