package kotlinx.coroutines.flow.internal

import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.yield

/**
 * `combine`'s collector of one source flow (`CombineInternalLambda` 0): each value goes to the
 * combining channel with the source's [index], then the collector yields so that the other
 * sources get their turn. The coroutines library's own class of that name stays the library's;
 * the first commit's callers name this one through the type alias.
 */
class CombineCollectorMerged(private val channel: SendChannel<Any?>, private val index: Int) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        channel.send(IndexedValue(index, value))
        yield()
    }
}

typealias `CombineKt$combineInternal$2$1$1` = CombineCollectorMerged
