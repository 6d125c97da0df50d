package io.element.android.libraries.matrix.ui.room

import io.element.android.libraries.matrix.api.encryption.identity.IdentityState
import io.element.android.libraries.matrix.api.room.RoomMember

/** A member of the room whose cryptographic identity is now in [identityState]. */
data class RoomMemberIdentityStateChange(
    val member: RoomMember,
    val identityState: IdentityState,
)
