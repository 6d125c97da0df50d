package io.element.android.features.roomdetails.impl

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import dev.zacsweers.metro.Provider
import io.element.android.features.home.impl.HomeFlowNode
import io.element.android.features.leaveroom.api.LeaveRoomState
import io.element.android.libraries.architecture.Presenter
import io.element.android.libraries.core.text.TuBodyNameValidator
import io.element.android.libraries.matrix.api.room.join.JoinRule
import io.element.android.libraries.matrix.impl.room.JoinedRustRoom
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.gallarel.rustcomponents.sdk.Membership

/**
 * The room details screen: the room's name (a direct chat without a name is named after the other
 * member) and topic, its members, and the requests to join waiting for an answer. Roles and permissions
 * belong to group rooms only.
 */
class RoomDetailsPresenter(
    val room: JoinedRustRoom,
    private val leaveRoomPresenter: Presenter<LeaveRoomState>,
) : Presenter<RoomDetailsState> {
    fun interface Factory {
        fun create(): RoomDetailsPresenter

        /** The graph's holder keeps the joined room in its second slot (`sessionCoroutineScope`), the leave-room presenter in its fifth (`inviteFriendsUseCase`). */
        class Impl(private val delegateFactory: HomeFlowNode.MetroFactory) : Factory {
            @Suppress("UNCHECKED_CAST")
            override fun create() = RoomDetailsPresenter(
                (delegateFactory.sessionCoroutineScope as Provider<*>)() as JoinedRustRoom,
                (delegateFactory.inviteFriendsUseCase as Provider<*>)() as Presenter<LeaveRoomState>,
            )
        }
    }

    @Composable
    override fun present(): RoomDetailsState {
        val roomInfo by room.roomInfoFlow.collectAsState()
        val members by produceState(emptyList<Pair<String, Membership>>(), roomInfo) {
            value = withContext(Dispatchers.IO) { room.innerRoom.members().map { it.userId to it.membership } }
        }
        val otherMember = members.firstOrNull { (userId, membership) -> userId != room.sessionId.value && membership == Membership.JOINED }?.first
        val roomName = if (roomInfo.isDm) {
            TuBodyNameValidator.sanitizeOrFallback(roomInfo.name, otherMember ?: room.roomId.value)
        } else {
            roomInfo.name?.trim().orEmpty()
        }
        val knockRequestsCount = members.count { it.second == Membership.KNOCKED }
        return RoomDetailsState(
            roomName = roomName,
            roomTopic = roomInfo.topic?.takeIf { it.isNotBlank() },
            canAddTopic = !roomInfo.isDm,
            memberCount = roomInfo.joinedMembersCount,
            hasMemberVerificationViolations = false,
            pinnedMessagesCount = null,
            canShowKnockRequests = knockRequestsCount > 0,
            knockRequestsCount = knockRequestsCount,
            displayRolesAndPermissionsSettings = !roomInfo.isDm,
            leaveRoomState = leaveRoomPresenter.present(),
        )
    }

    /** What the user may change of the room. */
    data class Permissions(val securityAndPrivacyPermissions: SecurityAndPrivacyPermissions)

    /** The security and privacy settings the user may change: who may join, the history's visibility, encryption, the room's address. */
    data class SecurityAndPrivacyPermissions(
        val canChangeRoomAccess: Boolean,
        val canChangeHistoryVisibility: Boolean,
        val canChangeEncryption: Boolean,
        val canChangeRoomVisibility: Boolean,
    ) {
        /**
         * Whether any of them is held: a space has no history or encryption to set, and the room's address matters only
         * to a room that anyone may join or ask to join.
         */
        fun hasAny(isSpace: Boolean, joinRule: JoinRule?): Boolean =
            canChangeRoomAccess ||
                (!isSpace && (canChangeHistoryVisibility || canChangeEncryption)) ||
                (canChangeRoomVisibility && (joinRule == JoinRule.Public || joinRule == JoinRule.Knock))
    }
}
