/*
 * Pairs a Matrix ID with a username that may be null.
 */
package io.element.android.libraries.matrix.api.user

data class TuBodyUsernameProfile(
    val matrixId: String,
    val username: String?,
)
