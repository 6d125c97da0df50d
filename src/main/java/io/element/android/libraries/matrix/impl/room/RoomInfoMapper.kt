/*
 * Translates the SDK's room records into the app's RoomInfo, and the SDK's membership values into
 * the app's own. Both `when` expressions list every SDK case, so a new SDK value stops compilation
 * here instead of being mapped by default.
 */
package io.element.android.libraries.matrix.impl.room

import io.element.android.libraries.matrix.api.core.RoomId
import io.element.android.libraries.matrix.api.core.UserId
import io.element.android.libraries.matrix.api.room.CurrentUserMembership
import io.element.android.libraries.matrix.api.room.RoomInfo
import io.element.android.libraries.matrix.api.room.join.JoinRule
import io.element.android.libraries.matrix.api.user.MatrixUser
import org.gallarel.rustcomponents.sdk.EncryptionState
import org.gallarel.rustcomponents.sdk.Membership
import org.gallarel.rustcomponents.sdk.JoinRule as SdkJoinRule
import org.gallarel.rustcomponents.sdk.RoomInfo as SdkRoomInfo

/** SDK room information to the app's. */
class RoomInfoMapper {
    /**
     * Member counts are widened to Long. Heroes become MatrixUser values carrying their display
     * name and avatar.
     */
    fun map(info: SdkRoomInfo): RoomInfo = RoomInfo(
        id = RoomId(info.id),
        name = info.displayName,
        topic = info.topic,
        isDm = info.isDirect,
        isSpace = info.isSpace,
        isEncrypted = when (info.encryptionState) {
            EncryptionState.ENCRYPTED -> true
            EncryptionState.NOT_ENCRYPTED -> false
            // An unknown encryption state is kept as null, neither encrypted nor plain.
            EncryptionState.UNKNOWN -> null
        },
        joinedMembersCount = info.joinedMembersCount.toLong(),
        invitedMembersCount = info.invitedMembersCount.toLong(),
        heroes = info.heroes.map { MatrixUser(UserId(it.userId), it.displayName, it.avatarUrl) },
        creators = info.creators.map(::UserId),
        joinRule = when (val rule = info.joinRule) {
            // A room without a join rule maps to null. A custom rule keeps its raw string.
            null -> null
            SdkJoinRule.Public -> JoinRule.Public
            SdkJoinRule.Private -> JoinRule.Private
            SdkJoinRule.Invite -> JoinRule.Invite
            SdkJoinRule.Knock -> JoinRule.Knock
            is SdkJoinRule.Custom -> JoinRule.Custom(rule.repr)
        },
    )

    fun membership(membership: Membership): CurrentUserMembership = when (membership) {
        Membership.INVITED -> CurrentUserMembership.INVITED
        Membership.JOINED -> CurrentUserMembership.JOINED
        Membership.LEFT -> CurrentUserMembership.LEFT
        // The SDK's KNOCKED becomes KNOCKING.
        Membership.KNOCKED -> CurrentUserMembership.KNOCKING
        Membership.BANNED -> CurrentUserMembership.BANNED
    }
}
