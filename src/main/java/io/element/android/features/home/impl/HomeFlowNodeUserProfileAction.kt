package io.element.android.features.home.impl

import io.element.android.libraries.matrix.api.user.MatrixUser

/** Opens the profile of the given [user]. */
internal fun HomeFlowNode.openUserProfile(user: MatrixUser) {
    // Navigation needs only the user id.
    callback.navigateToUserProfile(user.userId)
}
