package io.element.android.features.callnative.impl

import io.element.android.features.call.impl.utils.CallState
import io.element.android.features.call.impl.utils.DefaultActiveCallManager

import android.content.Context
import android.content.Intent
import io.element.android.call.api.ElementCallData
import io.element.android.call.impl.DefaultElementCallController
import io.element.android.call.ui.ElementCallActivity
import io.element.android.libraries.matrix.api.core.SessionId
import kotlinx.coroutines.CoroutineScope

/**
 * Starts the native calls: the call runs in the session's call stack of [controllers] and shows in
 * the native call screen, which stays open while the call runs.
 */
class DefaultNativeCallEntryPoint(
    private val context: Context,
    private val controllers: DefaultElementCallControllers,
    val appCoroutineScope: CoroutineScope,
) {
    /**
     * Starts the call of [callData] in [sessionId] (or returns to it when it runs already) and opens
     * its screen; null, and no screen, while another call runs or when the session has no client.
     */
    fun startCall(sessionId: SessionId, callData: ElementCallData): DefaultElementCallController? {
        val controller = controllers.startCall(sessionId, callData) ?: return null
        openCallScreen()
        return controller
    }

    /** Stops the ring of [ringing] once its caller has left the call (see [DefaultElementCallControllers.watchRing]). */
    suspend fun watchRing(ringing: CallState.Ringing, activeCallManager: DefaultActiveCallManager) =
        controllers.watchRing(ringing, activeCallManager)

    /** Brings the running call's screen to the front; false when no call runs. */
    fun openCallScreen(): Boolean {
        if (controllers.withRunningCall() == null) return false
        context.startActivity(
            Intent(context, ElementCallActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
        )
        return true
    }

    /**
     * The form that the graph's merged factory builds (class id 27 of the class merged under
     * androidsvg's `SVG`).
     */
    constructor(context: Context, controllers: DefaultElementCallControllers, appCoroutineScope: CoroutineScope, @Suppress("UNUSED_PARAMETER") classId: Int) :
        this(context, controllers, appCoroutineScope)

    /** The graph's factory (first commit): the context-first form builds this entry point. */
    typealias MetroFactory = `DefaultNativeCallEntryPoint$MetroFactory`
}
