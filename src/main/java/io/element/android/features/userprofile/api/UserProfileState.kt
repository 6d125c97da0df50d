package io.element.android.features.userprofile.api

import io.element.android.libraries.architecture.AsyncAction
import io.element.android.libraries.architecture.AsyncData
import io.element.android.libraries.designsystem.utils.snackbar.SnackbarMessage
import io.element.android.libraries.matrix.api.core.RoomId
import io.element.android.libraries.matrix.api.core.UserId
import io.element.android.libraries.matrix.api.user.DisplayedStatus
import io.element.android.libraries.matrix.api.user.TuBodyPresence
import io.element.android.libraries.matrix.api.user.TuBodyPublicProfile

/** Another user's profile as its screen shows it, with the actions in progress. */
data class UserProfileState(
    val userId: UserId,
    val userName: String?,
    val avatarUrl: String?,
    val verificationState: UserProfileVerificationState,
    val isBlocked: AsyncData<Boolean>,
    val startDmActionState: AsyncAction<RoomId>,
    val displayConfirmationDialog: ConfirmationDialog?,
    val isCurrentUser: Boolean,
    val dmRoomId: RoomId?,
    val canCall: Boolean,
    val snackbarMessage: SnackbarMessage?,
    val displayedStatus: DisplayedStatus?,
    val eventSink: (UserProfileEvents) -> Unit,
    val tuBodyProfile: TuBodyPublicProfile?,
    val tuBodyPresence: TuBodyPresence?,
    val startSecretChatActionState: AsyncAction<RoomId>,
    /** Whether the direct chat with this user is encrypted; null while no direct chat is known. */
    val dmIsEncrypted: Boolean?,
) {
    /** The dialog asking to confirm blocking or unblocking the user. */
    enum class ConfirmationDialog {
        Block,
        Unblock,
    }

    val identityVerificationState: UserProfileVerificationState get() = verificationState

    val isEncrypted: Boolean? get() = dmIsEncrypted
}
