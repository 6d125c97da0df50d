package com.dranolio.flowredux

import kotlinx.coroutines.flow.FlowCollector

/**
 * An app collector that the minifier merged under the name of the redux store's collector; the
 * direct call guard's watch builds it (id 8, over a room, a value and a mapping) in a branch whose
 * transformation no file shows.
 */
class `FlowReduxKt$reduxStore$1$2$1`(
    @Suppress("unused") private val downstream: FlowCollector<Any?>,
    @Suppress("unused") private val first: Any?,
    @Suppress("unused") private val second: Any?,
    @Suppress("unused") private val third: Any?,
    private val classId: Int,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        throw IllegalArgumentException("no merged collector with id $classId")
    }
}
