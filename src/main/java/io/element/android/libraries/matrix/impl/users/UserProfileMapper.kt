/*
 * Converts an SDK user profile to the app's MatrixUser, wrapping the raw id in UserId.
 */
package io.element.android.libraries.matrix.impl.users

import io.element.android.libraries.matrix.api.core.UserId
import io.element.android.libraries.matrix.api.user.MatrixUser
import org.gallarel.rustcomponents.sdk.UserProfile

/** An SDK user profile to the app's user. */
object UserProfileMapper {
    /**
     * Display name and avatar URL pass through as they are, null included.
     */
    fun map(userProfile: UserProfile): MatrixUser = MatrixUser(
        userId = UserId(userProfile.userId),
        displayName = userProfile.displayName,
        avatarUrl = userProfile.avatarUrl,
    )
}
