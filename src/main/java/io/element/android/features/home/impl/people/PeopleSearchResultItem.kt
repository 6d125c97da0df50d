package io.element.android.features.home.impl.people

import io.element.android.libraries.matrix.api.user.MatrixUser

/** One row of the people search results: the user and its username, when known. */
data class PeopleSearchResultItem(
    val user: MatrixUser,
    val username: String?,
)
