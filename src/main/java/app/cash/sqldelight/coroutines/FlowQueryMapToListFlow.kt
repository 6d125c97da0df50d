package app.cash.sqldelight.coroutines

import app.cash.sqldelight.Query
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlin.coroutines.CoroutineContext

/**
 * A query flow mapped to its rows (`mapToList`, or one row with [kind] other than 0), run on
 * [context]: the flow whose collector is [FlowQueryMapToListCollector] (`RetryWhenFlow` 5).
 */
class FlowQueryMapToListFlow(
    private val queries: Flow<Query<*>>,
    private val context: CoroutineContext,
    private val kind: Int,
) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        queries.collect(FlowQueryMapToListCollector(collector, context, kind))
    }
}
