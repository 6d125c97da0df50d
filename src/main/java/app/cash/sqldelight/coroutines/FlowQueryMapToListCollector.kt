package app.cash.sqldelight.coroutines

import app.cash.sqldelight.Query
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext

class FlowQueryMapToListCollector(
  val collector: FlowCollector<Any?>,
  val context: CoroutineContext,
  // 0 maps each query to all of its rows; any other value maps it to one row or null.
  val kind: Int,
) : FlowCollector<Any?> {
  override suspend fun emit(value: Any?) {
    val query = value as Query<*>
    // Runs the query on context so the blocking read leaves the caller's dispatcher; the emit
    // below resumes on the original context.
    val results = withContext(context) {
      when (kind) {
        0 -> query.executeAsList()
        else -> query.executeAsOneOrNull()
      }
    }
    collector.emit(results)
  }
}
