package io.element.android.features.invite.impl.declineandblock

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import dev.zacsweers.metro.Provider
import io.element.android.features.invite.api.InviteData
import io.element.android.features.invite.impl.DefaultDeclineInvite
import io.element.android.features.share.impl.ShareNode
import io.element.android.libraries.architecture.AsyncAction
import io.element.android.libraries.architecture.Presenter
import io.element.android.libraries.architecture.runCatchingUpdatingState
import io.element.android.libraries.matrix.api.core.RoomId
import kotlinx.coroutines.launch

/**
 * Declines the invite to [inviteData]'s room, blocking its inviter unless the user turned that off.
 * A decline under way is not started twice.
 */
class DeclineAndBlockPresenter(
    private val inviteData: InviteData,
    private val declineInvite: DefaultDeclineInvite,
) : Presenter<DeclineAndBlockState> {
    fun interface Factory {
        fun create(inviteData: InviteData): DeclineAndBlockPresenter

        /** Builds the presenter with the decline use case of the session's graph. */
        class Impl(private val declineInvite: Provider<DefaultDeclineInvite>) : Factory {
            /** The graph's form: [slots] keeps the providers of the decline use case and of the snackbar dispatcher. */
            @Suppress("UNCHECKED_CAST")
            constructor(slots: ShareNode.MetroFactory) : this(slots.presenterFactory as Provider<DefaultDeclineInvite>)

            override fun create(inviteData: InviteData) = DeclineAndBlockPresenter(inviteData, declineInvite())
        }
    }

    @Composable
    override fun present(): DeclineAndBlockState {
        val coroutineScope = rememberCoroutineScope()
        val blockUser = remember { mutableStateOf(true) }
        val declineAction = remember { mutableStateOf<AsyncAction<RoomId>>(AsyncAction.Uninitialized) }

        fun handleEvent(event: DeclineAndBlockEvent) {
            when (event) {
                DeclineAndBlockEvent.ToggleBlockUser -> blockUser.value = !blockUser.value
                DeclineAndBlockEvent.Decline -> if (declineAction.value != AsyncAction.Loading) {
                    val block = blockUser.value
                    coroutineScope.launch {
                        suspend { declineInvite(inviteData.roomId, block).getOrThrow() }.runCatchingUpdatingState(declineAction)
                    }
                }
                DeclineAndBlockEvent.ClearDeclineAction -> declineAction.value = AsyncAction.Uninitialized
            }
        }

        return DeclineAndBlockState(
            blockUser = blockUser.value,
            declineAction = declineAction.value,
            eventSink = ::handleEvent,
        )
    }
}
