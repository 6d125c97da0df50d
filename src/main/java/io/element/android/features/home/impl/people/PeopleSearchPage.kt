package io.element.android.features.home.impl.people

import io.element.android.libraries.matrix.api.user.MatrixUser

/** A page of people search results; [hasMore] tells that a larger page would show more users. */
data class PeopleSearchPage(
    val items: List<MatrixUser> = emptyList(),
    val hasMore: Boolean = false,
)
