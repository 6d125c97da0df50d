/*
 * Immutable value for one friend: user ID, optional display name, avatar, username and status, and
 * a creation time in milliseconds.
 */
package io.element.android.libraries.matrix.api.friends

import io.element.android.libraries.matrix.api.user.TuBodyProfileStatus

data class TuBodyCloseFriend(
    val userId: String,
    val displayName: String?,
    val avatarUrl: String?,
    val username: String?,
    val createdAtMillis: Long,
    val status: TuBodyProfileStatus?,
)
