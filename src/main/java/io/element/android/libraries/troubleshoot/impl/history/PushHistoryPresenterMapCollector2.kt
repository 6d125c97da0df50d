package io.element.android.libraries.troubleshoot.impl.history

import androidx.compose.runtime.MutableState
import io.element.android.libraries.push.impl.history.PushHistoryItem
import kotlinx.coroutines.flow.FlowCollector

/**
 * The push history screen's filter of the pushes (`RetryWhenFlow` 7): while [showOnlyErrors] is
 * on, only the pushes not resolved are passed on.
 */
class PushHistoryPresenterMapCollector2(
    private val downstream: FlowCollector<Any?>,
    private val showOnlyErrors: MutableState<*>,
    @Suppress("UNUSED_PARAMETER") classId: Int,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        val items = value as List<*>
        downstream.emit(if (showOnlyErrors.value == true) items.filterNot { (it as PushHistoryItem).hasBeenResolved } else items)
    }
}
