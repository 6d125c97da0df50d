/*
 * Checks that ElementXCallLifecycleListenerOnCallJoined updates a DefaultActiveCallManager that is
 * passed to slots in the third position. With 0 as the last argument, the call becomes active.
 * With 1, the same call is cleared. With 2 for a different call, the active one stays.
 */
package io.element.android.features.callnative.impl

import com.wireguard.config.InterfaceMerged
import io.element.android.features.call.api.CallData
import io.element.android.features.call.impl.utils.DefaultActiveCallManager
import io.element.android.libraries.matrix.api.core.RoomId
import io.element.android.libraries.matrix.api.core.UserId
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class ElementXCallLifecycleListenerOnCallJoinedTest {
    private val manager = DefaultActiveCallManager()
    private val slots = InterfaceMerged.Builder(null, null, manager, null, null, null, null, null)
    private val call = CallData(UserId("@alice:homeserver.example"), RoomId("!standup:homeserver.example"))

    @Test
    fun `joining marks the call active and its end clears it`() = runBlocking {
        ElementXCallLifecycleListenerOnCallJoined(slots, call, 0).invoke()
        assertEquals(call, manager.activeCall.value)

        ElementXCallLifecycleListenerOnCallJoined(slots, call, 1).invoke()
        assertNull(manager.activeCall.value)
    }

    @Test
    fun `the end of another call leaves the joined one active`() = runBlocking {
        ElementXCallLifecycleListenerOnCallJoined(slots, call, 0).invoke()
        // Same session but a different room, so this call does not match the active one.
        val other = call.copy(roomId = RoomId("!other:homeserver.example"))
        ElementXCallLifecycleListenerOnCallJoined(slots, other, 2).invoke()
        assertEquals(call, manager.activeCall.value)
    }
}
