/*
 * Drives a RustMatrixRtcRoom wrapping the recording backend through a whole lifecycle. Joining
 * publishes a non-empty membership state event. Shutting down publishes an empty one and makes
 * later joins fail, and a second shutdown publishes nothing more.
 */
package io.element.android.call.impl.rtc

import io.element.android.call.api.ElementCallDispatchers
import io.element.android.call.api.rtc.MatrixRtcCallIntent
import io.element.android.call.api.rtc.MatrixRtcCallKind
import io.element.android.call.impl.RecordingBackend
import kotlinx.coroutines.test.StandardTestDispatcher
import kotlinx.coroutines.test.runTest
import org.gallarel.rtc.RtcRoom
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class RustMatrixRtcRoomTest {
    @Test
    fun `joining publishes the membership and shutting down leaves and refuses new joins`() = runTest {
        val backend = RecordingBackend()
        // One StandardTestDispatcher on the test scheduler serves as both the dispatcher set and
        // the FFI dispatcher, so all of the room's work runs under virtual time.
        val dispatcher = StandardTestDispatcher(testScheduler)
        val room = RustMatrixRtcRoom(
            rtcRoom = RtcRoom(backend, "!room:chat.example"),
            roomId = "!room:chat.example",
            dispatchers = ElementCallDispatchers(dispatcher),
            ffiDispatcher = dispatcher,
            context = RuntimeEnvironment.getApplication(),
            sessionCoroutineScope = backgroundScope,
        )

        // A direct video call that rings, and the join outcome comes back as a Result rather than
        // an exception.
        val joined = room.joinCall(MatrixRtcCallKind.Direct(MatrixRtcCallKind.Ring(MatrixRtcCallIntent.VIDEO, 30_000)))
        assertTrue(joined.isSuccess)
        // single() also proves that joining sent exactly one state event.
        val joinContent = backend.stateEvents.single().second
        assertTrue(joinContent != "{}")

        room.shutdown()
        // Leaving clears this device's membership.
        assertEquals("{}", backend.stateEvents.last().second)
        // After shutdown, joining returns a failed Result instead of publishing a membership.
        assertTrue(room.joinCall(MatrixRtcCallKind.Group(null)).isFailure)
        // A second shutdown does nothing.
        val count = backend.stateEvents.size
        room.shutdown()
        // An unchanged count shows that the second shutdown published no state event.
        assertEquals(count, backend.stateEvents.size)
    }
}
