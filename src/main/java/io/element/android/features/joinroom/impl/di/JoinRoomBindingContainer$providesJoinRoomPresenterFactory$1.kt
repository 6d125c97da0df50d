package io.element.android.features.joinroom.impl.di

import io.element.android.features.invite.api.acceptdecline.AcceptDeclineInviteState
import io.element.android.features.invite.impl.DefaultSeenInvitesStore
import io.element.android.features.joinroom.impl.JoinRoomPresenter
import io.element.android.libraries.architecture.Presenter
import io.element.android.libraries.core.meta.BuildMeta
import io.element.android.libraries.matrix.api.core.RoomId
import io.element.android.libraries.matrix.api.core.RoomIdOrAlias
import io.element.android.libraries.matrix.impl.RustMatrixClient
import io.element.android.libraries.matrix.impl.room.join.DefaultJoinRoom

/** The session's factory of join-room presenters, under the name the graph's code gives it. */
class `JoinRoomBindingContainer$providesJoinRoomPresenterFactory$1`(
    private val client: RustMatrixClient,
    private val knockRoom: DefaultKnockRoom,
    private val forgetRoom: DefaultForgetRoom,
    private val acceptDeclineInvitePresenter: Presenter<AcceptDeclineInviteState>,
) : JoinRoomPresenter.Factory {
    /**
     * The graph's form, with every dependency of the binding: the join-room use case, the graph's
     * own delegate, the build meta and the store of seen invites are not read by the presenter
     * (it joins through the client).
     */
    @Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")
    constructor(
        client: RustMatrixClient,
        joinRoom: DefaultJoinRoom,
        knockRoom: DefaultKnockRoom,
        delegateFactory: Any?,
        forgetRoom: DefaultForgetRoom,
        acceptDeclineInvitePresenter: Presenter<*>,
        buildMeta: BuildMeta,
        seenInvitesStore: DefaultSeenInvitesStore,
    ) : this(client, knockRoom, forgetRoom, acceptDeclineInvitePresenter as Presenter<AcceptDeclineInviteState>)

    override fun create(roomId: RoomId, roomIdOrAlias: RoomIdOrAlias, serverNames: List<String>): JoinRoomPresenter =
        JoinRoomPresenter(roomId, roomIdOrAlias, serverNames, client, knockRoom, forgetRoom, acceptDeclineInvitePresenter)
}
