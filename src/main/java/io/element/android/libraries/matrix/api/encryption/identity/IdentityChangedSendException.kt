package io.element.android.libraries.matrix.api.encryption.identity

import io.element.android.libraries.matrix.api.core.UserId

/**
 * Thrown when sending in [action] is blocked because the identity of some of [userIds] changed.
 */
class IdentityChangedSendException(action: String, val userIds: List<UserId>) : IllegalStateException(
    "Sending is blocked in $action: the identity of ${userIds.joinToString()} changed"
)
