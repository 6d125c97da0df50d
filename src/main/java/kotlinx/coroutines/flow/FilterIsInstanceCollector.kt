package kotlinx.coroutines.flow

import kotlin.reflect.KClass

/** `filterIsInstance(klass)`'s downstream collector (`RetryWhenFlow` 9): passes on the values of [klass]. */
class FilterIsInstanceCollector(
    private val downstream: FlowCollector<Any?>,
    private val klass: KClass<*>,
    @Suppress("UNUSED_PARAMETER") classId: Int,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        if (klass.isInstance(value)) downstream.emit(value)
    }
}
