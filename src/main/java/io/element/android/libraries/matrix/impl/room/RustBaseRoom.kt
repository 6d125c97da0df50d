/*
 * Wraps one SDK room for the session: its id is read once, and its info is mirrored into a
 * StateFlow that the SDK listener keeps current. Member lists and the encryption check are read on
 * the session dispatcher on demand. close ends the subscription and then destroys the SDK room.
 */
package io.element.android.libraries.matrix.impl.room

import io.element.android.libraries.matrix.api.core.RoomId
import io.element.android.libraries.matrix.api.core.SessionId
import io.element.android.libraries.matrix.api.room.BaseRoom
import io.element.android.libraries.matrix.api.core.UserId
import io.element.android.libraries.matrix.api.room.RoomInfo
import io.element.android.libraries.matrix.api.room.RoomMember
import io.element.android.libraries.matrix.api.room.RoomMembersState
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.withContext
import org.gallarel.rustcomponents.sdk.EncryptionState
import org.gallarel.rustcomponents.sdk.Membership
import org.gallarel.rustcomponents.sdk.Room
import org.gallarel.rustcomponents.sdk.RoomInfoListener
import org.gallarel.rustcomponents.sdk.RoomInfo as SdkRoomInfo

/**
 * A room of the session over the SDK room: its info follows the SDK's updates until [close].
 */
class RustBaseRoom(
    override val sessionId: SessionId,
    val innerRoom: Room,
    private val sessionDispatcher: CoroutineDispatcher,
    private val roomInfoMapper: RoomInfoMapper = RoomInfoMapper(),
) : BaseRoom, AutoCloseable {
    override val roomId = RoomId(innerRoom.id())

    /**
     * The first value is read at construction, so the flow always has info before any update
     * arrives. It is declared before the subscription so it is already set if a callback comes
     * right away.
     */
    private val mutableRoomInfo = MutableStateFlow(roomInfoMapper.map(innerRoom.roomInfo()))
    override val roomInfoFlow: StateFlow<RoomInfo> = mutableRoomInfo.asStateFlow()

    /**
     * The handle is kept only so that close can cancel the subscription.
     */
    private val roomInfoHandle = innerRoom.subscribeToRoomInfoUpdates(object : RoomInfoListener {
        override fun call(roomInfo: SdkRoomInfo) {
            mutableRoomInfo.value = roomInfoMapper.map(roomInfo)
        }
    })

    /**
     * Only ENCRYPTED counts as true, so an unknown state reads as false. SDK errors come back as a
     * failed Result.
     */
    override suspend fun getUpdatedIsEncrypted(): Result<Boolean> = withContext(sessionDispatcher) {
        runCatching { innerRoom.latestEncryptionState() == EncryptionState.ENCRYPTED }
    }

    /**
     * Stays Unknown until updateMembers is first called.
     */
    private val mutableMembers = MutableStateFlow<RoomMembersState>(RoomMembersState.Unknown)
    override val membersStateFlow: StateFlow<RoomMembersState> = mutableMembers.asStateFlow()

    /**
     * Only joined members are kept, and each is given the plain User role.
     */
    override suspend fun updateMembers() {
        mutableMembers.value = withContext(sessionDispatcher) {
            RoomMembersState.Ready(
                innerRoom.members().filter { it.membership == Membership.JOINED }.map {
                    RoomMember(UserId(it.userId), it.displayName, it.avatarUrl, RoomMember.Role.User)
                },
            )
        }
    }

    override fun setSendQueueEnabled(enabled: Boolean) {
        innerRoom.enableSendQueue(enabled)
    }

    /**
     * The subscription is cancelled first, so no update is mapped from a room that is already
     * destroyed.
     */
    override fun close() {
        roomInfoHandle.cancel()
        innerRoom.destroy()
    }
}
