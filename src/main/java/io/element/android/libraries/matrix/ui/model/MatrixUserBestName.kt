package io.element.android.libraries.matrix.ui.model

import io.element.android.libraries.matrix.api.user.MatrixUser

/** The name to show for a user: the display name, or the user id when there is none. */
fun MatrixUser.getBestName(): String = displayName?.takeIf { it.isNotEmpty() } ?: userId.value
