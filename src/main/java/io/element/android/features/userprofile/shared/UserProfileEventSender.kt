/*
 * UserProfileEventSender is a function object: calling it sends one fixed UserProfileEvent to
 * state.eventSink, chosen by the integer id given at construction. Because it implements () ->
 * Unit, it can be handed anywhere a no-argument callback is expected.
 */
package io.element.android.features.userprofile.shared

import io.element.android.features.userprofile.api.UserProfileEvents as UserProfileEvent
import io.element.android.features.userprofile.api.UserProfileState

/**
 * Sends the [UserProfileEvent] selected by [id] to the state's event sink.
 */
public class UserProfileEventSender(
    private val state: UserProfileState,
    private val id: Int,
) : () -> Unit {
    public override fun invoke() {
        // Several ids map to the same event: 0, 4 and 9 all send StartDM, and 1, 5 and 7 all send
        // StartSecretChat. Any id outside 0 to 15, such as -1 or 16, sends ClearBlockUserError.
        when (id) {
            0 -> state.eventSink(UserProfileEvent.StartDM)
            1 -> state.eventSink(UserProfileEvent.StartSecretChat)
            // state.userId is read when invoke runs, not when the sender is built.
            2 -> state.eventSink(UserProfileEvent.CopyToClipboard(state.userId))
            3 -> state.eventSink(UserProfileEvent.WithdrawVerification)
            4 -> state.eventSink(UserProfileEvent.StartDM)
            5 -> state.eventSink(UserProfileEvent.StartSecretChat)
            6 -> state.eventSink(UserProfileEvent.ClearStartDMState)
            7 -> state.eventSink(UserProfileEvent.StartSecretChat)
            8 -> state.eventSink(UserProfileEvent.ClearStartSecretChatState)
            9 -> state.eventSink(UserProfileEvent.StartDM)
            10 -> state.eventSink(UserProfileEvent.ClearStartDMState)
            11 -> state.eventSink(UserProfileEvent.ClearStartSecretChatState)
            12 -> state.eventSink(UserProfileEvent.BlockUser(false))
            13 -> state.eventSink(UserProfileEvent.ClearConfirmationDialog)
            14 -> state.eventSink(UserProfileEvent.UnblockUser(false))
            15 -> state.eventSink(UserProfileEvent.ClearConfirmationDialog)
            else -> state.eventSink(UserProfileEvent.ClearBlockUserError)
        }
    }
}
