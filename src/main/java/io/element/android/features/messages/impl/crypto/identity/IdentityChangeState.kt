package io.element.android.features.messages.impl.crypto.identity

import io.element.android.libraries.matrix.api.core.UserId
import io.element.android.libraries.matrix.api.encryption.identity.IdentityState

/** The room's members whose identity changed since it was pinned or verified. */
data class IdentityChangeState(
    val roomMemberIdentityStateChanges: Map<UserId, IdentityState>,
)
