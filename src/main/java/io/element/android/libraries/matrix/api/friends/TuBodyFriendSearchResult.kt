/*
 * Immutable value for one user search hit: an ID plus optional display name, avatar and username.
 */
package io.element.android.libraries.matrix.api.friends

data class TuBodyFriendSearchResult(
    val userId: String,
    val displayName: String?,
    val avatarUrl: String?,
    val username: String?,
)
