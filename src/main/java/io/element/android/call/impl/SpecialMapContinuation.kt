/*
 * Keeps the resume point and last result of one suspended
 * RustMatrixRtcCallSpecialInlinedMap1.collect. When resumed, it calls collect again with this
 * object and a null collector.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "EXPOSED_PARAMETER_TYPE")

package io.element.android.call.impl

import io.element.android.call.impl.rtc.RustMatrixRtcCallSpecialInlinedMap1
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class SpecialMapContinuation(
    val source: RustMatrixRtcCallSpecialInlinedMap1,
    completion: Continuation<Any?>?,
) : ContinuationImpl(
    completion,
) {
    var label = 0
    var result: Any? = null

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        this.label = label or Int.MIN_VALUE
        return source.collect(null, this)
    }
}
