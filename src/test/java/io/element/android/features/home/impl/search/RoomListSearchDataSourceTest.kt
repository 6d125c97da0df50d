/*
 * Checks the room search data source against a fixed list of room summaries, with no server
 * involved. The data source is built through its factory from providers of the room list, the
 * dispatchers and the summary factory, and is then queried twice.
 */
package io.element.android.features.home.impl.search

import dev.zacsweers.metro.providerOf
import io.element.android.features.home.impl.datasource.RoomListRoomSummaryFactory
import io.element.android.features.joinroom.impl.JoinRoomFlowNode
import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import io.element.android.libraries.matrix.api.core.RoomId
import io.element.android.libraries.matrix.api.room.RoomInfo
import io.element.android.libraries.matrix.api.roomlist.LatestEventValue
import io.element.android.libraries.matrix.api.roomlist.RoomListService
import io.element.android.libraries.matrix.api.roomlist.RoomSummary
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

class RoomListSearchDataSourceTest {
    /**
     * Builds a summary from a room id, a name and a space flag; every other field is fixed and the
     * same for all rooms.
     */
    private fun summary(id: String, name: String?, isSpace: Boolean = false) = RoomSummary(
        RoomInfo(RoomId(id), name, null, false, isSpace, null, 1, 0, emptyList(), emptyList()),
        LatestEventValue.None,
    )

    @Test
    fun `the search finds rooms by name or id, by name, without spaces, and nothing for a blank query`() = runBlocking {
        // Five rooms: two with "plan" in the name, one unnamed room whose id holds "plan", a space
        // named "Plans space", and "Work", which matches nothing.
        val roomList = object : RoomListService {
            override suspend fun allRooms() = listOf(
                summary("!b:example", "Trip plans"),
                summary("!a:example", "Plans"),
                summary("!plan:example", null),
                summary("!s:example", "Plans space", isSpace = true),
                summary("!c:example", "Work"),
            )
        }
        val dataSource = RoomListSearchDataSource.Factory.Impl(
            JoinRoomFlowNode.MetroFactory(
                providerOf(roomList),
                providerOf(CoroutineDispatchers(Dispatchers.IO, Dispatchers.Default)),
                providerOf(RoomListRoomSummaryFactory()),
            ),
        ).create()
        // The query " plan " still matches despite the surrounding spaces; the space and Work are
        // left out, and the results come in the order unnamed room, Plans, Trip plans.
        assertEquals(listOf("!plan:example", "!a:example", "!b:example"), dataSource.search(" plan ").map { it.roomId.value })
        // A query of only spaces returns nothing instead of every room.
        assertEquals(emptyList<Any>(), dataSource.search("  "))
    }
}
