package io.element.android.call.impl

import io.element.android.call.api.rtc.MatrixRtcVideoCodec
import io.element.android.call.impl.rtc.RustMatrixRtcCall
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.withContext
import org.gallarel.rtc.FfiJoinSessionParams
import org.gallarel.rtc.MatrixBackend
import org.gallarel.rtc.RtcRoom

/**
 * The session's MatrixRTC client: joins a room's call through the call engine over the app's
 * [backend]. Engine calls run on [ffiDispatcher]; work of the session runs in [sessionCoroutineScope].
 */
class RustMatrixRtcClient(
    private val backend: MatrixBackend,
    val sessionCoroutineScope: CoroutineScope,
    val ffiDispatcher: CoroutineDispatcher,
) {
    /** The codecs this device can publish with; AUTO leaves the choice to the engine. */
    val videoCodecs: List<MatrixRtcVideoCodec> = MatrixRtcVideoCodec.entries - MatrixRtcVideoCodec.AUTO

    /** Whether the host reports the homeserver reachable. */
    val isHomeserverOnline = MutableStateFlow(true)

    /** Publishes this device's membership in the call of [roomId]. */
    suspend fun joinCall(roomId: String): RustMatrixRtcCall {
        val rtcCall = withContext(ffiDispatcher) {
            RtcRoom(backend, roomId).joinCall(FfiJoinSessionParams())
        }
        return RustMatrixRtcCall(rtcCall, roomId, backend)
    }
}
