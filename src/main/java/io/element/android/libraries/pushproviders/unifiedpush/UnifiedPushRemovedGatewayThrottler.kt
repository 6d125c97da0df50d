package io.element.android.libraries.pushproviders.unifiedpush

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.concurrent.atomic.AtomicBoolean

/**
 * When the distributor says a gateway is gone, the app registers again; if the new registration
 * is refused at once, this keeps the app from looping: one new registration per [WINDOW_MILLIS].
 */
class UnifiedPushRemovedGatewayThrottler(
    private val appCoroutineScope: CoroutineScope,
) {
    private val waiting = AtomicBoolean(false)

    /** True when a new registration may be made now; then false until the window has passed. */
    fun canRegisterAgain(): Boolean {
        if (!waiting.compareAndSet(false, true)) return false
        appCoroutineScope.launch {
            delay(WINDOW_MILLIS)
            waiting.set(false)
        }
        return true
    }

    companion object {
        const val WINDOW_MILLIS = 60_000L
    }
}
