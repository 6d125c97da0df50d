/*
 * Groups the given list of room summaries by room id, for use with Kotlin's Grouping operations
 * such as eachCount or fold.
 */
package okhttp3

import io.element.android.libraries.matrix.api.core.RoomId
import io.element.android.libraries.matrix.api.roomlist.RoomSummary

import kotlin.collections.Grouping

class DispatcherEffects(@JvmField val callsToExecute: List<Any>) : Grouping<Any?, Any?> {

    /**
     * Each element must be a RoomSummary, or this throws ClassCastException.
     */
    override fun keyOf(value: Any?): Any {
        return RoomId((value as RoomSummary).roomId)
    }

    override fun sourceIterator(): Iterator<Any?> {
        return this.callsToExecute.iterator()
    }
}
