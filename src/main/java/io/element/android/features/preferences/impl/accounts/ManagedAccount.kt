package io.element.android.features.preferences.impl.accounts

import io.element.android.libraries.matrix.api.user.MatrixUser

/**
 * A signed-in account of this device, as the accounts screen lists it.
 */
data class ManagedAccount(
    @JvmField val sessionId: String,
    @JvmField val user: MatrixUser,
    @JvmField val username: String?,
    @JvmField val isActive: Boolean,
    /** Unread messages of this account; 0 shows no badge. */
    @JvmField val unreadCount: Int = 0,
)
