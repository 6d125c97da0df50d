package io.element.android.features.userprofile.api

import io.element.android.libraries.matrix.api.core.UserId

/**
 * What another user's profile screen tells its presenter. Not sealed: the profile screens of the
 * room member details send some of these ([WithdrawVerification], [CopyToClipboard]) to presenters
 * of their own.
 */
interface UserProfileEvents {
    data class BlockUser(val needsConfirmation: Boolean = false) : UserProfileEvents
    data class UnblockUser(val needsConfirmation: Boolean = false) : UserProfileEvents
    data object ClearBlockUserError : UserProfileEvents
    data object ClearConfirmationDialog : UserProfileEvents
    data object StartDM : UserProfileEvents
    data object ClearStartDMState : UserProfileEvents
    data object StartSecretChat : UserProfileEvents
    data object ClearSecretChatState : UserProfileEvents
    data object WithdrawVerification : UserProfileEvents
    data class CopyToClipboard(val userId: UserId) : UserProfileEvents

    companion object {
        /** The profile buttons' name for [ClearSecretChatState]. */
        val ClearStartSecretChatState: UserProfileEvents get() = ClearSecretChatState
    }
}
