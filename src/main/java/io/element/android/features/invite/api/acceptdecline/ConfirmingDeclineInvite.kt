package io.element.android.features.invite.api.acceptdecline

import io.element.android.features.invite.api.InviteData
import io.element.android.libraries.architecture.AsyncAction

/** A decline of [inviteData] waiting for the user to confirm it, blocking the inviter too with [blockUser]. */
data class ConfirmingDeclineInvite(
    val inviteData: InviteData,
    val blockUser: Boolean,
) : AsyncAction.Confirming
