/*
 * Feeds one room info value straight into `RustMembershipTimelineInfoSpecialCollector` and checks
 * the single `RustTimeline.RoomTimelineInfo` it passes on: creators, DM flag, join rule and
 * encryption.
 */
package io.element.android.libraries.matrix.impl.sync

import android.database.sqlite.SQLiteDatabase
import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import io.element.android.libraries.matrix.api.core.RoomId
import io.element.android.libraries.matrix.api.room.join.JoinRule
import io.element.android.libraries.matrix.impl.signedInClient
import io.element.android.libraries.matrix.impl.timeline.RustTimeline
import io.element.android.libraries.sessionstorage.impl.DatabaseSessionStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.runBlocking
import org.gallarel.rustcomponents.sdk.CreateRoomParameters
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RustMembershipTimelineInfoCollectorTest {
    private val store = DatabaseSessionStore(SQLiteDatabase.create(null), CoroutineDispatchers(Dispatchers.IO, Dispatchers.Default))

    @Test
    fun `the timeline gets the room's creators, DM flag, join rule and encryption`() = runBlocking {
        val client = signedInClient("timelineinfo", store)
        // Only a name and encryption are set; the expected value below has encryption on and a
        // join rule of Invite.
        val roomId = client.innerClient.createRoom(CreateRoomParameters(name = "Plans", isEncrypted = true))
        val room = client.getRoom(RoomId(roomId))!!
        val emitted = mutableListOf<Any?>()
        // `emit` is called directly with the current `roomInfoFlow` value, so no flow runs; the
        // `FlowCollector` just records what the collector passes downstream.
        RustMembershipTimelineInfoSpecialCollector(FlowCollector { emitted += it }, 0).emit(room.roomInfoFlow.value)
        // Exactly one value is expected: the only creator is this session's user, and the room is
        // not a DM.
        assertEquals(
            listOf(RustTimeline.RoomTimelineInfo(listOf(client.sessionId), false, JoinRule.Invite, true)),
            emitted,
        )
    }
}
