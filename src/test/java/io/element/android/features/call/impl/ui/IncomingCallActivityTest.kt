package io.element.android.features.call.impl.ui

import io.element.android.features.call.api.CallData
import io.element.android.features.call.impl.DefaultElementCallEntryPoint
import io.element.android.features.call.impl.receivers.DeclineCallBroadcastReceiver
import io.element.android.features.call.impl.utils.DefaultActiveCallManager
import io.element.android.libraries.matrix.api.core.RoomId
import io.element.android.libraries.matrix.api.core.SessionId
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import android.os.Looper

@RunWith(RobolectricTestRunner::class)
class IncomingCallActivityTest {
    private val context = RuntimeEnvironment.getApplication()
    private val manager = DefaultActiveCallManager()
    private val call = CallData(SessionId("@bob:homeserver.example"), RoomId("!room:homeserver.example"))

    private fun ringScreen() = Robolectric.buildActivity(IncomingCallActivity::class.java, ElementCallActivity.intent(context, call)).also {
        it.get().activeCallManager = manager
        it.get().elementCallEntryPoint = DefaultElementCallEntryPoint()
        it.get().appCoroutineScope = CoroutineScope(Dispatchers.Unconfined)
    }.create().get()

    @Test
    fun `declining from the notification stops the ring and closes the ring screen`() {
        assertTrue(manager.registerIncomingCall(call))
        val screen = ringScreen()
        assertFalse(screen.isFinishing)

        val receiver = DeclineCallBroadcastReceiver().apply {
            activeCallManager = manager
            appCoroutineScope = CoroutineScope(Dispatchers.Unconfined)
        }
        receiver.onReceive(context, ElementCallActivity.intent(context, call))
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(manager.incomingCall.value)
        assertTrue(screen.isFinishing)
    }

    @Test
    fun `a call does not ring a device already in a call, and a screen for a call no longer ringing closes at once`() {
        manager.joinedCall(call)
        assertFalse(manager.registerIncomingCall(CallData(call.sessionId, RoomId("!other:homeserver.example"))))
        assertTrue(ringScreen().isFinishing)
        assertEquals(call, manager.activeCall.value)
    }
}
