/*
 * Runs the answer to an incoming close-friend request as a suspending block: each button makes its
 * own instance, and mode picks which helper runs. The controller, the pending status, the context,
 * both error texts and the feedback state all go on to the helper unchanged.
 */
package io.element.android.features.userprofile.shared

import android.content.Context
import androidx.compose.runtime.MutableState
import io.element.android.libraries.matrix.api.friends.`TuBodyFriendshipStatus$IncomingPending`
import io.element.android.libraries.matrix.ui.friends.TuBodyFriendsController
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * The coroutine of the buttons answering a close-friend request on the sender's profile: [mode]
 * 0 accepts it, any other value declines it (see CloseFriendRequestActions.kt).
 */
class `UserProfileViewKt$TuBodyCloseFriendActionSection$10$3$1$1$1`(
    private val controller: TuBodyFriendsController,
    private val status: `TuBodyFriendshipStatus$IncomingPending`,
    private val context: Context,
    private val unavailableText: String,
    private val genericErrorText: String,
    private val feedbackText: MutableState<String?>,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    private val mode: Int,
) : suspend (CoroutineScope) -> Unit {
    /**
     * The scope argument is not read; the block ends when the chosen helper returns.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        // Only 0 accepts, so any mode added later would fall into declining.
        when (mode) {
            0 -> acceptCloseFriendRequest(controller, status, context, unavailableText, genericErrorText, feedbackText)
            else -> declineCloseFriendRequest(controller, status, context, unavailableText, genericErrorText, feedbackText)
        }
    }
}
