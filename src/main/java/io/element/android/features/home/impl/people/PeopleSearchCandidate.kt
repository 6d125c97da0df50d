package io.element.android.features.home.impl.people

import io.element.android.libraries.matrix.api.user.MatrixUser

/** A user found by one of the people searches, with the username it was found under, if any. */
data class PeopleSearchCandidate(
    val user: MatrixUser,
    val username: String?,
)
