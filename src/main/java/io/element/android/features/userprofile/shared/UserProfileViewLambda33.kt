/*
 * Click handler for an incoming pending friendship status. It clears a nullable string state, then
 * launches a coroutine in the given scope that receives the friends controller, the pending
 * status, the context, name, userId and that same state. classId picks the last value handed to
 * the coroutine: 0 passes 0, and any other value passes 1.
 */
package io.element.android.features.userprofile.shared

import android.content.Context
import androidx.compose.runtime.MutableState
import io.element.android.libraries.matrix.api.friends.`TuBodyFriendshipStatus$IncomingPending`
import io.element.android.libraries.matrix.ui.friends.TuBodyFriendsController
import kotlin.jvm.functions.Function0
import kotlinx.coroutines.launch
import kotlinx.coroutines.CoroutineScope

class UserProfileViewLambda33(
    val scope: CoroutineScope,
    val state: MutableState<String?>,
    val controller: TuBodyFriendsController,
    val pending: `TuBodyFriendshipStatus$IncomingPending`,
    val context: Context,
    val name: String,
    val userId: String,
    val classId: Int,
) : Function0<Unit> {
    override fun invoke() {
        val coroutineScope = this.scope
        when (classId) {
            0 -> {
                val pendingState = this.state
                // Because the state is cleared before the launch, it is already null when the
                // coroutine starts, and the coroutine is handed the same state object.
                pendingState.value = null
                coroutineScope.launch(block = `UserProfileViewKt$TuBodyCloseFriendActionSection$10$3$1$1$1`(
                        controller,
                        pending,
                        context,
                        name,
                        userId,
                        pendingState,
                        null,
                        0,
                    ) as suspend CoroutineScope.() -> Unit)
            }
            else -> {
                val pendingState = this.state
                pendingState.value = null
                coroutineScope.launch(block = `UserProfileViewKt$TuBodyCloseFriendActionSection$10$3$1$1$1`(
                        controller,
                        pending,
                        context,
                        name,
                        userId,
                        pendingState,
                        null,
                        1,
                    ) as suspend CoroutineScope.() -> Unit)
            }
        }
    }
}
