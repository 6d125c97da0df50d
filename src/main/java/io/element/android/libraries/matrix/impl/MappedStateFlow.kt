/*
 * Re-exposes a StateFlow as a plain Flow of Any?, placing a wrapping collector between the source
 * and the downstream collector. The wrapper type and its integer argument are picked from classId
 * each time collect is called.
 */
package io.element.android.libraries.matrix.impl

import com.fendetor.appyx.core.WithPreviousFilterCollector
import io.element.android.features.invite.impl.SeenRoomIdsCollector
import io.element.android.libraries.matrix.impl.sync.SyncStateCollector
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.StateFlow

// Custom Flow implementation that maps values; classId selects the collector that wraps the downstream one
class MappedStateFlow(
        private val flow: StateFlow<*>,
        private val classId: Int,
): Flow<Any?> {
    /**
     * This suspends for as long as the source StateFlow is collected; a StateFlow never completes
     * by itself, so this ends only by cancellation or an exception.
     */
    override suspend fun collect(collector: FlowCollector<Any?>) {
        // For example, classId 3 gives MappedStateCollector with 1, and any value outside 0 to 6
        // takes the final branch.
        when (classId) {
            // Branches 0, 3, 4 and 5 share MappedStateCollector and differ only in its integer
            // argument.
            0 -> flow.collect(MappedStateCollector(collector, 0))
            1 -> flow.collect(WithPreviousFilterCollector(collector, 15))
            2 -> flow.collect(SeenRoomIdsCollector(collector, 29))
            3 -> flow.collect(MappedStateCollector(collector, 1))
            4 -> flow.collect(MappedStateCollector(collector, 12))
            5 -> flow.collect(MappedStateCollector(collector, 28))
            6 -> flow.collect(SyncStateCollector(collector, 9))
            else -> flow.collect(SyncStateCollector(collector, 11))
        }
    }
}
