package io.element.android.libraries.matrix.api.user

import kotlinx.collections.immutable.ImmutableList

/**
 * The users a search found; [limited] tells that the server cut the list short.
 */
data class MatrixSearchUserResults(
    val results: ImmutableList<MatrixUser>,
    val limited: Boolean,
)
