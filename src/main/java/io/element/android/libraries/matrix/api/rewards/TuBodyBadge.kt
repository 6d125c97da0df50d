/*
 * A granted badge with its grant time and optional expiry, both in milliseconds.
 */
package io.element.android.libraries.matrix.api.rewards

data class TuBodyBadge(
    val title: String,
    val description: String,
    val grantedAtMillis: Long,
    val expiresAtMillis: Long?,
    val styleId: String?,
)
