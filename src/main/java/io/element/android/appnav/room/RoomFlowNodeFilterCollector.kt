package io.element.android.appnav.room

import kotlinx.coroutines.flow.FlowCollector

/**
 * [RoomInfoFlowFilterCollector] under the name `RetryWhenFlow` 6 builds it by (the id narrows
 * each upstream value to [key]'s part; 10 passes on the registration result of that client secret).
 */
class RoomFlowNodeFilterCollector(collector: FlowCollector<Any?>, key: String, classId: Int) : FlowCollector<Any?> {
    @Suppress("UNCHECKED_CAST")
    private val filter = RoomInfoFlowFilterCollector(collector as FlowCollector<Any>, key, classId)

    override suspend fun emit(value: Any?) = filter.emit(value!!)
}
