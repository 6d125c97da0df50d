@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(InternalCoroutinesApi::class)

package kotlinx.coroutines.flow.internal

import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CopyableThreadContextElement
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.foldCopies
import kotlinx.coroutines.internal.threadContextElements

internal abstract class ContextChannelFlowOperator<S, T>(
    capacity: Int,
    context: CoroutineContext,
    onBufferOverflow: BufferOverflow,
    // upstream flow
    @JvmField val flow: Flow<S>
) : ChannelFlow<T>(context, capacity, onBufferOverflow) {
    // Collects upstream in the operator's context when that can be done without a channel
    final override suspend fun collect(collector: FlowCollector<T>) {
        // Fast-path: when no channel is required, invoke fused flowCollect directly
        // if the context change does not need a dispatch
        if (capacity == Channel.OPTIONAL_CHANNEL) {
            // Captured before merging so it can be compared with the merged result below.
            val collectContext = currentCoroutineContext()
            // Copyable thread context elements have to be copied while merging contexts
            val newContext = if (!context.fold(false) { result, element -> result || element is CopyableThreadContextElement<*> })
                collectContext + context
            else
                foldCopies(collectContext, context, false)
            // The operator's context adds nothing to the caller's, so collection runs directly in
            // the caller's coroutine.
            if (newContext == collectContext)
                return flowCollect(collector)

            // Same dispatcher -- switch context without dispatching
            if (newContext[ContinuationInterceptor] == collectContext[ContinuationInterceptor]) {
                val emitContext = currentCoroutineContext()
                // Emits from other collectors are routed back to emitContext, the caller's
                // context. Sending and no-op collectors are passed unwrapped.
                val originalContextCollector = when (collector) {
                    is SendingCollector, is NopCollector -> collector
                    else -> UndispatchedContextCollector(collector, emitContext)
                }
                // Thread context elements of the new context are installed for the duration of the
                // undispatched switch.
                return withContextUndispatched(newContext, originalContextCollector, threadContextElements(newContext)) { flowCollect(it) }
            }
            // Cannot optimize when changing dispatchers from the outside, general code requires channels
        }
        // A required buffer or a dispatcher change falls back to channel-based collection.
        super.collect(collector)
    }

    abstract suspend fun flowCollect(collector: FlowCollector<T>)

    /**
     * Each upstream value is sent into the producer's channel.
     */
    final override suspend fun collectTo(scope: ProducerScope<T>) = flowCollect(SendingCollector(scope))

    final override fun toString(): String = "$flow -> ${super.toString()}"
}
