/*
 * Renders BlockUserSection together with BlockUserDialogs, taps clickable texts by label, and
 * records the events sent through the state's eventSink. The section's button only asks for
 * confirmation (needsConfirmation = true). The dialog chosen by the state's ConfirmationDialog
 * then sends the confirmed event or clears the dialog. The state is fixed for each render, so the
 * dialog is on screen from the start rather than opened by the first tap.
 */
package io.element.android.features.userprofile.shared.blockuser

import android.os.Looper
import io.element.android.features.userprofile.api.UserProfileEvents
import io.element.android.features.userprofile.api.UserProfileState
import io.element.android.features.userprofile.api.UserProfileVerificationState
import io.element.android.libraries.architecture.AsyncAction
import io.element.android.libraries.architecture.AsyncData
import io.element.android.libraries.matrix.api.core.UserId
import io.element.android.tests.showContent
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BlockUserSectionTest {
    /**
     * isBlocked picks the button's label, and dialog picks which confirmation dialog is shown;
     * every render built here appends to the same events list.
     */
    private fun state(isBlocked: AsyncData<Boolean>, dialog: UserProfileState.ConfirmationDialog?, events: MutableList<UserProfileEvents>) = UserProfileState(
        UserId("@bob:homeserver.example"), "Bob", null, UserProfileVerificationState.UNKNOWN, isBlocked, AsyncAction.Uninitialized, dialog,
        false, null, false, null, null, { events += it }, null, null, AsyncAction.Uninitialized, null,
    )

    /** Taps, in order, the clickable texts named, on the profile's block section with its dialog. */
    private fun tap(state: UserProfileState, vararg texts: String) {
        val shown = showContent {
            BlockUserSection(state)
            BlockUserDialogs(state)
        }
        // first throws if no clickable node has that text, which fails the test; the taps run in
        // the order given.
        texts.forEach { text -> shown.first { it.text == text && it.onClick != null }.onClick!!.invoke() }
        // Idling the main looper runs work posted by the clicks before the events are checked.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun `blocking and unblocking are asked for, then confirmed or dismissed in the dialog`() {
        val events = mutableListOf<UserProfileEvents>()
        // With the user not blocked, "Block user" asks for confirmation, "Block" confirms with
        // BlockUser(false), and "Cancel" sends ClearConfirmationDialog.
        tap(state(AsyncData.Success(false), UserProfileState.ConfirmationDialog.Block, events), "Block user", "Block", "Cancel")
        // The unblock path mirrors blocking: the button asks for confirmation and the dialog's
        // "Unblock" confirms.
        tap(state(AsyncData.Success(true), UserProfileState.ConfirmationDialog.Unblock, events), "Unblock user", "Unblock")
        assertEquals(
            listOf(
                UserProfileEvents.BlockUser(needsConfirmation = true), UserProfileEvents.BlockUser(false), UserProfileEvents.ClearConfirmationDialog,
                UserProfileEvents.UnblockUser(needsConfirmation = true), UserProfileEvents.UnblockUser(false),
            ),
            events,
        )
    }
}
