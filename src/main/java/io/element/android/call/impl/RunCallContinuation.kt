/*
 * Keeps one suspended run of controller.runCall. It holds runCall's data, builder, codec and room
 * across suspension, and invokeSuspend re-enters runCall with this object.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "EXPOSED_PARAMETER_TYPE")

package io.element.android.call.impl

import coil3.ComponentRegistry
import io.element.android.call.api.ElementCallData
import io.element.android.call.api.rtc.MatrixRtcRoom
import io.element.android.call.api.rtc.MatrixRtcVideoCodec
import kotlin.coroutines.jvm.internal.ContinuationImpl

class RunCallContinuation(
    val controller: DefaultElementCallController,
    completion: ContinuationImpl?,
) : ContinuationImpl(
    completion,
) {
    var data: ElementCallData? = null
    var builder: ComponentRegistry.Builder? = null
    var codec: MatrixRtcVideoCodec? = null
    var room: MatrixRtcRoom? = null
    var label = 0
    var result: Any? = null

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // Sets the sign bit over the stored resume point. Both arguments are null, so runCall must
        // continue from this object's fields.
        this.label = label or Int.MIN_VALUE
        return controller.runCall(null, null, this)
    }
}
