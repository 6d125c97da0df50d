/*
 * Renders the room details rows lambda inside a Column and checks the texts it shows, in order,
 * and the clicks wired to them. The state helper fixes the name and the counts (3 members, 2
 * pinned messages, 1 join request). It varies only whether join requests may be shown. render
 * pairs each shown text with the click action it reaches.
 */
package io.element.android.features.roomdetails.impl

import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.currentComposer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import io.element.android.tests.showContent
import io.element.android.features.leaveroom.api.LeaveRoomState
import io.element.android.libraries.architecture.AsyncAction

@RunWith(RobolectricTestRunner::class)
class RoomDetailsRowsTest {
    private fun state(canShowKnockRequests: Boolean) = RoomDetailsState(
        roomName = "Lunch",
        memberCount = 3,
        hasMemberVerificationViolations = false,
        pinnedMessagesCount = 2,
        canShowKnockRequests = canShowKnockRequests,
        knockRequestsCount = 1,
        displayRolesAndPermissionsSettings = false,
        leaveRoomState = LeaveRoomState(AsyncAction.Uninitialized) {},
    )

    /** The texts of every semantics node of the screen with the click action of its clickable ancestor. */
    private fun render(rows: RoomDetailsViewKtExternalSyntheticLambda8): List<Pair<String, (() -> Boolean)?>> =
        showContent { Column { rows.invoke(null, currentComposer, 1) } }.map { it.text to it.onClick }

    @Test
    fun `the members row shows the count, opens the members, and join requests show only when allowed`() {
        var opened = 0
        // The second argument counts clicks.
        val shown = render(RoomDetailsViewKtExternalSyntheticLambda8(state(canShowKnockRequests = true), { opened++ }, {}, {}))
        val texts = shown.map { it.first }
        // Counts render as their own texts, "3" next to People and "1" next to the join requests.
        assertTrue(texts.containsAll(listOf("People", "3", "Requests to join", "1")))
        // Clicking the People row runs the counting callback once.
        shown.first { it.first == "People" }.second!!.invoke()
        assertEquals(1, opened)

        val withoutKnocks = render(RoomDetailsViewKtExternalSyntheticLambda8(state(canShowKnockRequests = false), {}, {}, {})).map { it.first }
        // With canShowKnockRequests false, the join request row is not rendered at all.
        assertFalse("Requests to join" in withoutKnocks)
    }

    @Test
    fun `the media group lists media, pinned messages with their count, and polls`() {
        // Here the state is passed second. The same lambda type is then expected to render the
        // media group.
        val texts = render(RoomDetailsViewKtExternalSyntheticLambda8({}, state(canShowKnockRequests = false), {}, {})).map { it.first }
        // An exact list, so both the order and the absence of other texts are checked. The "2" is
        // the pinned count from the state.
        assertEquals(listOf("Media and files", "Pinned messages", "2", "Polls"), texts)
    }
}
