package io.element.android.libraries.push.impl.store

import io.element.android.libraries.push.impl.history.PushHistoryItem
import kotlinx.coroutines.flow.FlowCollector

/**
 * The push history's rows with their dates formatted by [store]'s date formatter (`RetryWhenFlow` 5).
 */
class DefaultPushDataStoreMapCollector(
    private val downstream: FlowCollector<Any?>,
    private val store: DefaultPushDataStore,
    @Suppress("UNUSED_PARAMETER") classId: Int,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        downstream.emit((value as List<*>).map { store.formatted(it as PushHistoryItem) })
    }
}
