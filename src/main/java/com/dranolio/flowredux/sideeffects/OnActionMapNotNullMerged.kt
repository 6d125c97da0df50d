package com.dranolio.flowredux.sideeffects

import io.element.android.call.api.rtc.MatrixRtcTileRoster
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * App flows that the minifier merged under the name of [OnAction]'s inlined `mapNotNull` (the
 * compiler gives that name to the side effect's own flow, so callers import this class under it),
 * chosen by [classId]: 3 maps the media session's tile roster ([source]) to the member ids it
 * holds, skipping an empty roster.
 */
class OnActionMapNotNullMerged(
    private val classId: Int,
    private val source: Flow<*>,
    @Suppress("unused") private val owner: Any?,
) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        when (classId) {
            3 -> source.collect { roster ->
                val memberIds = (roster as MatrixRtcTileRoster).order.mapTo(HashSet()) { it.id.memberId }
                if (memberIds.isNotEmpty()) collector.emit(memberIds)
            }
            else -> throw IllegalArgumentException("no merged flow with id $classId")
        }
    }
}

/** The minifier's name of [OnActionMapNotNullMerged], as its callers import it. */
typealias `OnAction$asSubAction$$inlined$mapNotNull$1` = OnActionMapNotNullMerged
