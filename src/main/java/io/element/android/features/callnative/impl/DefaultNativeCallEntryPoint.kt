package io.element.android.features.callnative.impl

import android.content.Context
import android.content.Intent
import dev.zacsweers.metro.Provider
import dev.zacsweers.metro.internal.Factory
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
     * The graph's factory: every call builds a new entry point over the context, the shared call
     * controllers and the application scope, in that order.
     */
    class MetroFactory(
        val context: Provider<*>,
        val controllers: Provider<*>,
        val appCoroutineScope: Provider<*>,
    ) : Factory<DefaultNativeCallEntryPoint> {
        override fun invoke(): DefaultNativeCallEntryPoint = DefaultNativeCallEntryPoint(
            context.invoke() as Context,
            controllers.invoke() as DefaultElementCallControllers,
            appCoroutineScope.invoke() as CoroutineScope,
        )
    }
}
