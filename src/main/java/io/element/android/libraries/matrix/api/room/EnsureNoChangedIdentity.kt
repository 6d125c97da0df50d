package io.element.android.libraries.matrix.api.room

import io.element.android.libraries.matrix.api.encryption.identity.IdentityChangeGuard
import io.element.android.libraries.matrix.api.encryption.identity.IdentityChangedSendException

/**
 * Throws [IdentityChangedSendException] when the identity of a member of the room named in [info]
 * changed, so that nothing is sent to it unnoticed.
 */
internal suspend fun BaseRoom.ensureNoChangedIdentity(info: RoomInfo) {
    // The heroes are only a few of the members: every joined member is checked as well.
    updateMembers()
    val members = (membersStateFlow.value as? RoomMembersState.Ready)?.roomMembers.orEmpty()
    val changed = IdentityChangeGuard.changedIdentities(sessionId, info.heroes.map { it.userId } + members.map { it.userId })
    if (changed.isNotEmpty()) {
        throw IdentityChangedSendException(roomId.value, changed)
    }
}
