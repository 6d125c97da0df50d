package io.element.android.call.ui

import kotlinx.collections.immutable.ImmutableList
import kotlinx.coroutines.flow.FlowCollector
import androidx.compose.runtime.MutableState
import kotlin.jvm.internal.Ref

/**
 * A collector of the call stage's flows, merged across callers and chosen by [classId]:
 * - 12: passes on to [first] (a collector of ints) each value that differs from the last one
 *   passed, held in [second] (an int reference);
 * - 14: the hero pager settled on a page: shows the hero of that page ([first] holds the hero
 *   ids, [second] the screen's event sink); a page with no hero sends nothing.
 */
class CallStageCollector(
    private val classId: Int,
    private val first: Any?,
    private val second: Any?,
) : FlowCollector<Any?> {
    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: Any?) {
        when (classId) {
            12 -> {
                val ref = second as Ref.IntRef
                val next = value as Int
                if (next != ref.element) {
                    ref.element = next
                    (first as FlowCollector<Any?>).emit(next)
                }
            }
            14 -> {
                val heroIds = (first as MutableState<ImmutableList<String>>).value
                val eventSink = (second as MutableState<(ElementCallScreenEvent) -> Unit>).value
                val heroId = heroIds.getOrNull(value as Int) ?: return
                eventSink(ElementCallScreenEvent.ShowHero(heroId))
            }
            else -> throw IllegalArgumentException("no stage collector with id $classId")
        }
    }
}
