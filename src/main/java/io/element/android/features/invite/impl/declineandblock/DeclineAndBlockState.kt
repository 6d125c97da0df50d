package io.element.android.features.invite.impl.declineandblock

import io.element.android.libraries.architecture.AsyncAction
import io.element.android.libraries.matrix.api.core.RoomId

/** The decline-and-block screen: whether the inviter is blocked too, and how the decline went. */
data class DeclineAndBlockState(
    val blockUser: Boolean,
    val declineAction: AsyncAction<RoomId>,
    val eventSink: (DeclineAndBlockEvent) -> Unit,
)
