/*
 * Checks how UserProfileEventSender turns a button id into a UserProfileEvents value sent through
 * the state's eventSink. The state is built with a sink that appends to sent, so the list holds
 * every event in send order.
 */
package io.element.android.features.userprofile.shared

import io.element.android.features.userprofile.api.UserProfileEvents
import io.element.android.features.userprofile.api.UserProfileState
import io.element.android.features.userprofile.api.UserProfileVerificationState
import io.element.android.libraries.architecture.AsyncAction
import io.element.android.libraries.architecture.AsyncData
import io.element.android.libraries.matrix.api.core.UserId
import io.element.android.libraries.matrix.api.user.TuBodyPresence
import org.junit.Assert.assertEquals
import org.junit.Test

class UserProfileEventSenderTest {
    /**
     * Collects the events sent by every invocation; it is filled through the lambda passed to the
     * state below.
     */
    private val sent = mutableListOf<UserProfileEvents>()

    /**
     * The state is built positionally; the lambda in the middle is the eventSink that feeds sent,
     * and the user id here reappears in the CopyToClipboard event.
     */
    private val state = UserProfileState(
        UserId("@bob:homeserver.example"), "Bob", null, UserProfileVerificationState.UNKNOWN, AsyncData.Success(false),
        AsyncAction.Uninitialized, null, false, null, false, null, null, { sent += it }, null, TuBodyPresence(), AsyncAction.Uninitialized, null,
    )

    @Test
    fun `each button id sends its event, unknown ids clear the block error`() {
        // Worked mapping: 0 sends StartDM, 2 sends CopyToClipboard with the profile's user id, 8
        // sends ClearSecretChatState, 12 sends BlockUser(false), and both 16 and the unknown -1
        // send ClearBlockUserError.
        listOf(0, 2, 8, 12, 16, -1).forEach { UserProfileEventSender(state, it).invoke() }
        assertEquals(
            listOf(
                UserProfileEvents.StartDM,
                UserProfileEvents.CopyToClipboard(UserId("@bob:homeserver.example")),
                UserProfileEvents.ClearSecretChatState,
                UserProfileEvents.BlockUser(false),
                UserProfileEvents.ClearBlockUserError,
                UserProfileEvents.ClearBlockUserError,
            ),
            sent,
        )
    }
}
