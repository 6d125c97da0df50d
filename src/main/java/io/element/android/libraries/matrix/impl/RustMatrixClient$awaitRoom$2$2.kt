package io.element.android.libraries.matrix.impl

import io.element.android.features.rageshake.impl.logs.DefaultLogFilesRemover
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

/**
 * A suspend lambda (receiver ignored) that the minifier merged under this name, selected by
 * [kind]. Written so far: 7, the first app migration's body: the log files remover ([first])
 * deletes the log files that the predicate ([second]) accepts.
 */
class `RustMatrixClient$awaitRoom$2$2`(
    private val first: Any?,
    private val second: Any?,
    @Suppress("unused") completion: Continuation<*>?,
    private val kind: Int,
) : (Any?, Continuation<*>) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(receiver: Any?, completion: Continuation<*>): Any? {
        val body: suspend () -> Any? = when (kind) {
            7 -> suspend { (first as DefaultLogFilesRemover).perform { file -> (second as (Any?) -> Any?).invoke(file) == true } }
            else -> error("No lambda of kind $kind is written yet")
        }
        return body.startCoroutineUninterceptedOrReturn(completion as Continuation<Any?>)
    }
}
