/*
 * Checks that DefaultActiveRoomsHolder keeps the rooms added to it per session. getActiveRoom
 * should give the room added last for that session, and getActiveRoomMatching should look up a
 * room id only within the given session. The rooms are the minimal fakes built by room(), which
 * carry just a session id and a room id.
 */
package io.element.android.services.appnavstate.impl

import io.element.android.libraries.matrix.api.core.RoomId
import io.element.android.libraries.matrix.api.core.SessionId
import io.element.android.libraries.matrix.api.core.UserId
import io.element.android.libraries.matrix.api.room.BaseRoom
import io.element.android.libraries.matrix.api.room.RoomInfo
import kotlinx.coroutines.flow.StateFlow
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test

class DefaultActiveRoomsHolderTest {
    private val me = UserId("@me:server.org")
    private val other = UserId("@other:server.org")

    @Test
    fun `the room opened last is the active one, per session`() {
        val holder = DefaultActiveRoomsHolder()
        val first = room(me, "!a:server.org")
        val second = room(me, "!b:server.org")
        val elsewhere = room(other, "!c:server.org")
        // Two rooms go under me and one under other, so the checks below can show that the
        // sessions do not mix.
        holder.addRoom(first)
        holder.addRoom(second)
        holder.addRoom(elsewhere)

        assertSame(second, holder.getActiveRoom(me))
        assertSame(first, holder.getActiveRoomMatching(me, RoomId("!a:server.org")))
        // !c is held, but under the other session, so a lookup made for me finds nothing.
        assertNull(holder.getActiveRoomMatching(me, RoomId("!c:server.org")))

        // Removing the latest room makes the earlier room of the same session active again.
        holder.removeRoom(me, RoomId("!b:server.org"))
        assertSame(first, holder.getActiveRoom(me))
        // clear empties only the given session, and the other session's room stays active.
        holder.clear(me)
        assertNull(holder.getActiveRoom(me))
        assertSame(elsewhere, holder.getActiveRoom(other))
    }

    /**
     * Members that call error throw if they are read, so the test fails should the holder touch
     * anything but sessionId and roomId.
     */
    private fun room(session: SessionId, id: String): BaseRoom = object : BaseRoom {
        override val sessionId = session
        override val roomId = RoomId(id)
        override val roomInfoFlow: StateFlow<RoomInfo> get() = error("not read")
        override suspend fun getUpdatedIsEncrypted(): Result<Boolean> = Result.success(false)
        override fun setSendQueueEnabled(enabled: Boolean) = Unit
        override val membersStateFlow get() = error("not read")
        override suspend fun updateMembers() = error("not read")
    }
}
