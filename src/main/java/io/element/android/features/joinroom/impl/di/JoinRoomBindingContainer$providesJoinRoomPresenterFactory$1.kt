package io.element.android.features.joinroom.impl.di

import io.element.android.features.invite.api.acceptdecline.AcceptDeclineInviteState
import io.element.android.features.joinroom.impl.JoinRoomPresenter
import io.element.android.libraries.architecture.Presenter
import io.element.android.libraries.matrix.api.core.RoomId
import io.element.android.libraries.matrix.api.core.RoomIdOrAlias
import io.element.android.libraries.matrix.impl.RustMatrixClient

/** The session's factory of join-room presenters, under the name the graph's code gives it. */
class `JoinRoomBindingContainer$providesJoinRoomPresenterFactory$1`(
    private val client: RustMatrixClient,
    private val knockRoom: DefaultKnockRoom,
    private val forgetRoom: DefaultForgetRoom,
    private val acceptDeclineInvitePresenter: Presenter<AcceptDeclineInviteState>,
) : JoinRoomPresenter.Factory {
    override fun create(roomId: RoomId, roomIdOrAlias: RoomIdOrAlias, serverNames: List<String>): JoinRoomPresenter =
        JoinRoomPresenter(roomId, roomIdOrAlias, serverNames, client, knockRoom, forgetRoom, acceptDeclineInvitePresenter)
}
