/*
 * Draws a text button for a profile action, with its label and click behaviour both chosen by
 * `$classId`. Compose calls invoke with a composer and change flags. It either skips the group, or
 * reuses or rebuilds a remembered UserProfileViewSyntheticLambda46 click handler and passes that
 * handler to CardKt.TextButton. The handler holds the same state boxes, controller, user id, texts
 * and scope, so a click writes to state that this composable also holds.
 */
package io.element.android.features.userprofile.shared

import androidx.compose.material3.CardKtMerged as CardKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.shouldExecute
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MutableState
import io.element.android.libraries.matrix.ui.friends.TuBodyFriendsController
import kotlinx.coroutines.CoroutineScope

class UserProfileViewSyntheticLambda38(
    classId: Int,
    outerStateBox: MutableState<Any?>,
    actionsStateBox: MutableState<Any?>,
    controller: TuBodyFriendsController,
    userId: String,
    actionText: String,
    contextText: String,
    coroutineScope: CoroutineScope
) : Function2<Any?, Any?, Any> {
    val `$classId`: Int = classId
    val `$outerStateBox`: MutableState<Any?> = outerStateBox
    val `$actionsStateBox`: MutableState<Any?> = actionsStateBox
    val `$coroutineScope`: CoroutineScope = coroutineScope
    val `$controller`: TuBodyFriendsController = controller
    val `$userId`: String = userId
    val `$actionText`: String = actionText
    val `$contextText`: String = contextText

    public override fun invoke(p0: Any?, p1: Any?): Any {
        val composer = p0 as GapComposer
        val changedFlags: Int = p1 as Int

        // If changedFlags is 2, the low two bits equal 2 and bit 0 is clear, so the composer may
        // skip and the else branch calls skipToGroupEnd. Any other low bits make the body run.
        if (composer.shouldExecute(changedFlags and 1, (changedFlags and 3) != 2)) {
            val outerState = `$outerStateBox`
            val actionsState = `$actionsStateBox`
            val coroutineScope = `$coroutineScope`
            val controller = `$controller`
            val userId = `$userId`

            // The click handler is recreated only when one of its captured values changes
            val key1 = composer.changed(outerState)
            val key2 = composer.changed(actionsState)
            val key3 = composer.changedInstance(coroutineScope)
            val key4 = composer.changed(controller)
            val key5 = composer.changed(userId)

            var cachedValue: Any? = composer.rememberedValue()
            // On first composition the slot holds Composer.Empty, so a handler is always built the
            // first time, even when no key changed.
            val shouldUpdate = key1 or key2 or key3 or key4 or key5 || cachedValue === Composer.Empty

            if (shouldUpdate) {
                // Any nonzero `$classId` is passed as 1, so the handler only sees 0 or 1. For
                // example, 5 becomes 1.
                val onClick = UserProfileViewSyntheticLambda46(
                    if (`$classId` == 0) 0 else 1,
                    outerState,
                    actionsState,
                    controller,
                    userId,
                    `$actionText`,
                    `$contextText`,
                    coroutineScope
                )
                // Storing the handler lets a later recomposition with all five keys unchanged
                // reuse this same instance.
                composer.updateRememberedValue(onClick)
                cachedValue = onClick
            }

            // The button content uses the same `$classId` test as the handler, so each label stays
            // paired with its click behaviour.
            @Suppress("UNCHECKED_CAST")
            CardKt.TextButton(
                cachedValue as Function0<Unit>,
                null,
                false,
                null,
                null,
                null,
                if (`$classId` == 0) UserProfileViewKt.`lambda$418114802` else UserProfileViewKt.`_lambda$_1391788783`,
                composer,
                805306368,
                510
            )
        } else {
            composer.skipToGroupEnd()
        }

        return Unit
    }

}
