package me.saket.telephoto.flick

import androidx.compose.runtime.MutableLongState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

/**
 * An effect that the minifier merged under the flick-to-dismiss lambda's name (a suspending
 * `CoroutineScope` block); classId 6: the secret chat's remaining time, which sets [now] to the
 * current time once a second until [expiresAtMillis] has passed.
 */
class `FlickToDismissKt$FlickToDismiss$5$1$1`(
    private val expiresAtMillis: Long,
    private val now: MutableLongState,
    @Suppress("unused") completion: Continuation<*>?,
    @Suppress("unused") private val classId: Int,
) : Function2<CoroutineScope, Continuation<Unit>, Any?> {
    override fun invoke(scope: CoroutineScope, continuation: Continuation<Unit>): Any? {
        val tick: suspend () -> Unit = {
            while (true) {
                val current = System.currentTimeMillis()
                now.longValue = current
                if (current >= expiresAtMillis) break
                delay(1_000)
            }
        }
        return tick.startCoroutineUninterceptedOrReturn(continuation)
    }
}
