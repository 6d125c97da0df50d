package io.element.android.features.preferences.impl.blockedusers

import io.element.android.libraries.architecture.AsyncAction
import io.element.android.libraries.matrix.api.core.UserId
import kotlinx.collections.immutable.ImmutableList

/** The users this account ignores, and the state of the unblock under way. */
data class BlockedUsersState(
    val blockedUsers: ImmutableList<UserId>,
    val unblockUserAction: AsyncAction<Unit>,
    val eventSink: (BlockedUsersEvent) -> Unit,
)
