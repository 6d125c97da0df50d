package io.element.android.call.ui

import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.snapshots.SnapshotStateList

/** Frame callback: stores the frame time in [state], stamps new flights with it and prunes [list]. */
internal class SpeakingPulsesPulses21Lambda0(
    private val list: SnapshotStateList<Flight>,
    private val state: MutableLongState,
    private val classId: Int,
) : Function1<Long, Boolean> {
    override fun invoke(frameNanos: Long): Boolean {
        // Written first, so readers see this frame's time even when nothing else changes.
        this.state.longValue = frameNanos
        if (this.classId == 0) {
            // classId 0 only prunes and never stamps start times.
            return this.list.removeAll(flowDelayPredicate(frameNanos, 13))
        }
        // Flights that have not appeared yet get this frame's time as their start.
        this.list.forEachIndexed { index, flight ->
            if (flight.appearedAtNanos == null) {
                // The element is replaced through the list, so the snapshot list records the
                // change.
                this.list[index] = Flight(
                    bubble = flight.bubble,
                    appearedAtNanos = frameNanos,
                )
            }
        }
        // Returns true only when at least one flight was removed.
        return this.list.removeAll(flowDelayPredicate(frameNanos, 12))
    }
}
