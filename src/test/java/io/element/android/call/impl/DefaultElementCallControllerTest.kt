/*
 * Tests the default call controller against a recording backend. Starting joins and publishes a
 * membership state event, and hanging up clears the call and publishes an empty membership.
 * Reactions arriving as room timeline events reach the reactions flow, and a camera choice made
 * before start carries into the media session. Interruptions are held back for a hold period, and
 * a cleared batch drops them. Each test runs under runTest, and runCurrent after a controller call
 * lets queued coroutines run on the virtual scheduler before anything is asserted.
 */
package io.element.android.call.impl

import android.content.Context
import io.element.android.call.api.ElementCallConnection
import io.element.android.call.api.ElementCallData
import io.element.android.call.api.rtc.MatrixRtcReaction
import io.element.android.call.api.rtc.MatrixRtcSignallingHealth
import io.element.android.call.impl.rtc.RustMatrixRtcCall
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.launch
import org.json.JSONObject
import io.element.android.call.api.rtc.health.MatrixRtcInterruption
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.test.StandardTestDispatcher
import kotlinx.coroutines.test.advanceTimeBy
import kotlinx.coroutines.test.TestScope
import kotlinx.coroutines.test.runCurrent
import kotlinx.coroutines.test.runTest
import org.gallarel.rtc.BackendSubscription
import org.gallarel.rtc.FfiLiveKitTokenRequest
import org.gallarel.rtc.FfiRoomSubjects
import org.gallarel.rtc.FfiTimelineEvent
import org.gallarel.rtc.FfiToDeviceRecipient
import org.gallarel.rtc.MatrixBackend
import org.gallarel.rtc.RoomSink
import org.gallarel.rtc.ToDeviceSink
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
class DefaultElementCallControllerTest {
    @Test
    fun `starting joins the call and hanging up leaves it`() = runTest {
        val backend = RecordingBackend()
        val controller = controller(backend)
        controller.start()
        // The assertions only see the joined state once the tasks that start queued on the test
        // scheduler have run.
        runCurrent()
        assertEquals(ElementCallConnection.Connected, controller.state.value?.connection)
        // single() also proves that joining sent exactly one state event, and its content must
        // carry a call_id key.
        assertTrue(backend.stateEvents.single().second.contains("\"call_id\""))

        controller.hangUp()
        runCurrent()
        assertNull(controller.state.value)
        assertNull(controller.call)
        // Leaving empties this device's membership.
        assertEquals("{}", backend.stateEvents.last().second)
    }

    @Test
    fun `a member's reaction in the call reaches the call screen`() = runTest {
        val backend = RecordingBackend()
        val controller = controller(backend)
        val received = mutableListOf<MatrixRtcReaction>()
        // Collection starts before start, so no later reaction is missed. backgroundScope is
        // cancelled when the test ends, so toList never has to finish on its own.
        backgroundScope.launch { controller.reactions.toList(received) }
        controller.start()
        runCurrent()
        val content = JSONObject().put("call_id", "").put("member_id", "bob-member").put("name", "clap").put("emoji", "👏")
        // The event goes to every room sink registered by this point, iterating over a copied
        // list.
        backend.roomSinks.toList().forEach {
            it.onEvents(listOf(FfiTimelineEvent("\$1", "@bob:chat.example", RustMatrixRtcCall.REACTION_TYPE, content.toString(), 1uL)), emptyList())
        }
        runCurrent()
        // The expected memberId is the member_id from the content, not the sender's user id.
        assertEquals(listOf("bob-member" to "👏"), received.map { it.memberId to it.emoji })
    }

    @Test
    fun `a camera chosen before joining is applied to the media session`() = runTest {
        val controller = controller(RecordingBackend())
        // The camera is turned on before any media session exists, so the controller must keep the
        // choice until start creates one.
        controller.setCameraEnabled(true)
        runCurrent()
        controller.start()
        runCurrent()
        assertEquals(true, controller.call?.isCameraEnabled?.value)
        assertEquals(true, controller.state.value?.isCameraEnabled)
    }

    @Test
    fun `new interruptions wait for the hold and a cleared batch cancels it`() = runTest {
        val controller = controller(RecordingBackend())
        controller.start()
        runCurrent()
        // Pairs emitted here are handed to the controller directly, so the test decides when each
        // health and interruption batch arrives.
        val collector = StartObserversCollector(controller, backgroundScope, 1)
        val lapsed = listOf<MatrixRtcInterruption>(MatrixRtcInterruption.OwnMembershipLapsed)
        collector.emit(MatrixRtcSignallingHealth.Reachable to lapsed)
        runCurrent()
        // A non-empty batch is not shown at once: state stays empty while the hold job is still
        // active.
        assertTrue(controller.state.value!!.interruptions.isEmpty())
        assertTrue(controller.interruptionHoldJob?.isActive == true)

        // Advancing half the hold keeps the job pending, so the next batch arrives before the hold
        // could publish anything.
        advanceTimeBy(DefaultElementCallController.INTERRUPTION_HOLD.inWholeMilliseconds / 2)
        // No runCurrent follows, so emit itself must cancel and clear the hold job when given an
        // empty batch.
        collector.emit(MatrixRtcSignallingHealth.Reachable to emptyList<MatrixRtcInterruption>())
        assertNull(controller.interruptionHoldJob)
        assertTrue(controller.state.value!!.interruptions.isEmpty())
    }
}
