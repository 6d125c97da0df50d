/*
 * Holds one snapshot of the join screen, which JoinRoomPresenter builds anew on each composition
 * for JoinRoomView.
 */
package io.element.android.features.joinroom.impl

import io.element.android.features.invite.api.acceptdecline.AcceptDeclineInviteState
import io.element.android.libraries.architecture.AsyncAction

/**
 * eventSink is the only way back to the presenter. The four action fields drive the view's
 * progress and result handling.
 */
data class JoinRoomState(
    val contentState: ContentState,
    val acceptDeclineInviteState: AcceptDeclineInviteState,
    val joinAction: AsyncAction<Unit>,
    val knockAction: AsyncAction<Unit>,
    val cancelKnockAction: AsyncAction<Unit>,
    val forgetAction: AsyncAction<Unit>,
    val knockMessage: String,
    val hideContent: Boolean,
    val eventSink: (JoinRoomEvent) -> Unit,
)
