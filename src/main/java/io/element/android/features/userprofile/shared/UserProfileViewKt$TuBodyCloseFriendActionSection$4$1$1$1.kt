package io.element.android.features.userprofile.shared

import androidx.compose.runtime.MutableState
import io.element.android.libraries.matrix.api.core.UserId
import io.element.android.libraries.matrix.ui.friends.TuBodyFriendsController
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * The coroutine of the close-friend buttons on another user's profile: [mode] 0 removes the user
 * from the close friends, 1 sends them a request, 2 withdraws the request sent. A failure writes
 * [unavailableText] or [genericErrorText] into [feedbackText] (see CloseFriendActions.kt).
 */
class `UserProfileViewKt$TuBodyCloseFriendActionSection$4$1$1$1`(
    private val controller: TuBodyFriendsController,
    private val userId: String,
    private val unavailableText: String,
    private val genericErrorText: String,
    private val feedbackText: MutableState<Any?>,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    private val mode: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        @Suppress("UNCHECKED_CAST")
        val feedback = feedbackText as MutableState<String?>
        when (mode) {
            0 -> removeCloseFriend(controller, UserId(userId), unavailableText, genericErrorText, feedback)
            1 -> sendCloseFriendRequest(controller, UserId(userId), unavailableText, genericErrorText, feedback)
            else -> cancelCloseFriendRequest(controller, UserId(userId), unavailableText, genericErrorText, feedback)
        }
    }
}
