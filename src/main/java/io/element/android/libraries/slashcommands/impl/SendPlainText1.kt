// ContinuationImpl is internal to the Kotlin standard library
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package io.element.android.libraries.slashcommands.impl

import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.ContinuationImpl

// Continuation state of CommandExecutor.sendPlainText
internal class SendPlainText1 :
    ContinuationImpl {
    /**
     * Keeps the executor so that a resume calls back into the same instance. The completion is the
     * caller's continuation.
     */
    public constructor(executor: CommandExecutor, completion: ContinuationImpl?) : super(completion) {
        this.executor = executor
    }

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // Setting the sign bit marks this call as a resume, not a fresh call.
        this.label = this.label.or(Integer.MIN_VALUE)
        // Both arguments are null because on a resume sendPlainText takes its saved state from
        // this object.
        val outcome: Any? = this.executor.sendPlainText(null, null, this)
        if (outcome === COROUTINE_SUSPENDED) {
            return outcome
        }
        return outcome
    }

    val executor: CommandExecutor

    /**
     * This is the resume point, and its sign bit is the resume flag.
     */
    var label: Int = 0

    var result: Result<Any?> = Result.success(null)
}
