/*
 * Handles the click for a profile action. It resets shared UI state and then starts a coroutine
 * that runs the action through the controller for `$userId` with the action and context texts.
 * Both branches set `$actionsStateBox` to null and pass that same box into the coroutine, which
 * can then write its outcome back there. The branches differ only in the value written to
 * `$outerStateBox` and in the trailing integer given to the coroutine body.
 */
package io.element.android.features.userprofile.shared

import androidx.compose.runtime.MutableState
import io.element.android.libraries.matrix.ui.friends.TuBodyFriendsController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class UserProfileViewSyntheticLambda46(
    classId: Int,
    outerStateBox: MutableState<Any?>,
    actionsStateBox: MutableState<Any?>,
    controller: TuBodyFriendsController,
    userId: String,
    actionText: String,
    contextText: String,
    coroutineScope: CoroutineScope
) : Function0<Any> {
    val `$classId`: Int = classId
    val `$coroutineScope`: CoroutineScope = coroutineScope
    val `$outerStateBox`: MutableState<Any?> = outerStateBox
    val `$actionsStateBox`: MutableState<Any?> = actionsStateBox
    val `$controller`: TuBodyFriendsController = controller
    val `$userId`: String = userId
    val `$actionText`: String = actionText
    val `$contextText`: String = contextText

    @Suppress("UNCHECKED_CAST")
    public override fun invoke(): Any {
        // If `$classId` is nonzero, the outer state becomes null and the coroutine gets 2. If it
        // is 0, the outer state becomes false and the coroutine gets 0.
        if (`$classId` != 0) {
            // The state is cleared before launch, and launch returns without waiting, so the reset
            // is visible before the controller work finishes.
            `$outerStateBox`.value = null
            `$actionsStateBox`.value = null
            `$coroutineScope`.launch(
                block = `UserProfileViewKt$TuBodyCloseFriendActionSection$4$1$1$1`(
                    `$controller`,
                    `$userId`,
                    `$actionText`,
                    `$contextText`,
                    `$actionsStateBox`,
                    null,
                    2
                ) as suspend CoroutineScope.() -> Unit
            )
        } else {
            `$outerStateBox`.value = false
            `$actionsStateBox`.value = null
            `$coroutineScope`.launch(
                block = `UserProfileViewKt$TuBodyCloseFriendActionSection$4$1$1$1`(
                    `$controller`,
                    `$userId`,
                    `$actionText`,
                    `$contextText`,
                    `$actionsStateBox`,
                    null,
                    0
                ) as suspend CoroutineScope.() -> Unit
            )
        }
        return Unit
    }
}
