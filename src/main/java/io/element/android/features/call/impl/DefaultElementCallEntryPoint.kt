package io.element.android.features.call.impl

import android.content.Context
import android.content.Intent
import io.element.android.call.api.ElementCallData
import io.element.android.features.call.api.CallData
import io.element.android.features.call.impl.ui.ElementCallActivity
import io.element.android.features.call.impl.utils.DefaultActiveCallManager
import io.element.android.features.callnative.impl.DefaultNativeCallEntryPoint
import io.element.android.libraries.featureflag.impl.DefaultFeatureFlagService
import kotlinx.coroutines.CoroutineScope

/**
 * The entry point of the call feature that the room, share, logout, home flows and the incoming
 * call screen hold. With the graph's native call entry point, a call runs natively (the web call
 * app is not shipped); the web call is used when no native call can start (another call runs,
 * or the session has no client) or when no native entry point is given.
 */
class DefaultElementCallEntryPoint(
    private val context: Context? = null,
    private val activeCallManager: DefaultActiveCallManager? = null,
    private val nativeCallEntryPoint: DefaultNativeCallEntryPoint? = null,
    private val featureFlagService: DefaultFeatureFlagService? = null,
    private val appCoroutineScope: CoroutineScope? = null,
) {
    /** Opens the call of [callData], audio only when [isAudioCall]. */
    fun startCall(context: Context, callData: CallData, isAudioCall: Boolean = false) {
        val native = nativeCallEntryPoint?.startCall(callData.sessionId, ElementCallData(callData.roomId.value, isAudioCall))
        if (native != null) return
        context.startActivity(ElementCallActivity.intent(context, callData).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
