package me.saket.telephoto.flick

import androidx.compose.runtime.MutableLongState
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

/**
 * An effect that the minifier merged under the flick-to-dismiss lambda's name (a suspending
 * `CoroutineScope` block); classId 6: the secret chat's remaining time, which sets [now] to the
 * current time once a second until [expiresAtMillis] has passed (the first commit's
 * `FlickToDismissLambda` branch of that id).
 */
class `FlickToDismissKt$FlickToDismiss$5$1$1`(
    private val expiresAtMillis: Long,
    private val now: MutableLongState,
    @Suppress("unused") completion: Continuation<*>?,
    private val classId: Int,
) : Function2<CoroutineScope, Continuation<Unit>, Any?> {
    override fun invoke(scope: CoroutineScope, continuation: Continuation<Unit>): Any? {
        val tick: suspend () -> Unit = { FlickToDismissLambda(classId, expiresAtMillis, now).invoke(scope) }
        return tick.startCoroutineUninterceptedOrReturn(continuation)
    }
}
