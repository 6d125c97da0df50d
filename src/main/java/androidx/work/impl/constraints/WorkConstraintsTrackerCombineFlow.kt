/*
 * Adapts combineInternal to a plain Flow, pairing an array factory and combineTransform under one
 * classId so that the array's element type and the reduction agree.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package androidx.work.impl.constraints

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.combineInternal

/**
 * Combines the latest values of the [flowArray] and emits them transformed by [combineTransform].
 */
@Suppress("UNCHECKED_CAST")
internal class WorkConstraintsTrackerCombineFlow(
    private val flowArray: Array<Flow<*>>,
    private val classId: Int
) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        // Id 6 is passed to the factory as 7 so the array is MatrixUser-typed, matching the else
        // branch that combineTransform takes for 6.
        collector.combineInternal(
            flowArray,
            { WorkConstraintsTrackerCombineArrayFactory(
                flowArray = flowArray,
                classId = if (classId == 6) 7 else classId,
            ).invoke() as Array<Any?> },
            { combineTransform(classId, it as Array<Any>) }
        )
    }
}
