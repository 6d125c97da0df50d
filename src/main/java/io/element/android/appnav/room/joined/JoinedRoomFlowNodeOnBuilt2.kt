package io.element.android.appnav.room.joined

import io.element.android.call.impl.RustMatrixRtcClient
import kotlinx.coroutines.CoroutineScope

/**
 * The coroutine body the MatrixRTC client's host launches when the homeserver goes online or
 * offline: hands the [online] flag to the [rtcClient].
 */
class JoinedRoomFlowNodeOnBuilt2(
    private val rtcClient: RustMatrixRtcClient,
    private val online: Boolean,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        rtcClient.isHomeserverOnline.value = online
    }
}
