/*
 * Keeps one suspended run of controller.connectMediaAndObserve: the fields hold its values across
 * suspension, label records where it stopped, and invokeSuspend re-enters the function with this
 * object. The suppressions allow extending ContinuationImpl, which is internal to the Kotlin
 * library.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "EXPOSED_PARAMETER_TYPE")

package io.element.android.call.impl

import coil3.ComponentRegistry
import io.element.android.call.impl.rtc.RustMatrixRtcCall
import io.element.android.call.impl.rtc.RustMatrixRtcMediaSession
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlinx.coroutines.CoroutineScope

class ConnectMediaAndObserveContinuation(
    val controller: DefaultElementCallController,
    completion: ContinuationImpl?,
) : ContinuationImpl(
    completion,
) {
    var scope: CoroutineScope? = null
    var call: RustMatrixRtcCall? = null
    var builder: ComponentRegistry.Builder? = null
    var session: RustMatrixRtcMediaSession? = null
    var error: Throwable? = null
    var label = 0
    var result: Any? = null

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // Sets the sign bit and keeps the lower bits of label. Every argument is passed as null,
        // so the function takes its state from these fields.
        this.label = label or Int.MIN_VALUE
        return controller.connectMediaAndObserve(null, null, null, null, this)
    }
}
