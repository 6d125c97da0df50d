/*
 * Supplies three composable bodies for HomeFlowNode, each taking a value, the composer and a
 * change mask. Variant 0 and the default branch remember a user's presence through the node's
 * Matrix client with list refresh and return its current value; they differ only in their group
 * key. Variant 1 renders the node's navigation children through a transition scope and skips the
 * work when execution is not needed.
 */
package io.element.android.features.home.impl

import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.shouldExecute
import androidx.compose.runtime.internal.ExpectJvmMerged.rememberComposableLambda
import io.element.android.libraries.architecture.appyx.SafeChildrenTransitionScope
import io.element.android.libraries.matrix.api.core.UserId
import io.element.android.libraries.matrix.api.user.TuBodyPresence
import io.element.android.libraries.matrix.api.user.TuBodyPresenceRefresh
import io.element.android.libraries.matrix.ui.presence.TuBodyPresenceUiKt.rememberTuBodyPresence_rtGqKNo

/**
 * Composable lambdas of [HomeFlowNode]; [variant] selects the body.
 */
class HomeFlowNodeUserPresenceBuilder(
    val node: HomeFlowNode,
    val variant: Int,
) : Function3<Any?, Any?, Any?, Any?> {

    /**
     * p3 is the caller's change mask; each branch reads it as an Int and derives from it the mask
     * it passes on.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        return when (variant) {
            0 -> {
                val userId = (p1 as UserId).value
                val composer = p2 as GapComposer
                val changed = (p3 as Number).toInt()
                composer.startReplaceGroup(-630723982)
                // The passed mask shifts the caller's bits left by 3, keeps those within 0x70, and
                // adds fixed bits: changed 0 gives 0x180, and changed 1 gives 0x188.
                val presence: TuBodyPresence? = rememberTuBodyPresence_rtGqKNo(
                    node.matrixClient,
                    userId,
                    TuBodyPresenceRefresh.LIST,
                    composer,
                    ((changed shl 3) and 0x70) or 0x180,
                    0,
                ).value
                // Ends the group started above before the presence value is returned, so start and
                // end stay paired.
                composer.endReplaceGroup()
                presence
            }
            1 -> {
                val scope = p1 as SafeChildrenTransitionScope<*, *>
                val composer = p2 as GapComposer
                var changed = (p3 as Number).toInt()
                // When the scope's bits are empty, the composer is asked whether the scope
                // changed, which adds 4 if it did and 2 if not; starting from 0, this yields 4 or
                // 2.
                if ((changed and 6) == 0) {
                    changed = changed or if (composer.changed(scope)) 4 else 2
                }
                // When execution is not needed, the group is skipped instead of the children being
                // rebuilt.
                if (composer.shouldExecute(changed and 1, (changed and 0x13) != 18)) {
                    // The body that renders the backstack is remembered under a fixed key and
                    // handed to safeChildren.
                    val content = rememberComposableLambda(
                        1682285960,
                        false,
                        HomeFlowNodeBackstackRenderer,
                        composer,
                    )
                    // Example of the passed mask with changed 4: (4 shl 6) and 0x380 is 0x100, or
                    // 0x30 gives 0x130, shifting by 3 and masking with 0x1c00 gives 0x800, and or
                    // 0x180 yields 0x980.
                    scope.safeChildren(
                        node,
                        HomeFlowNode.NavTarget::class,
                        content,
                        composer,
                        0x180 or (((((changed shl 6) and 0x380) or 0x30) shl 3) and 0x1c00),
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            else -> {
                // Same body as variant 0 under a different group key, so each call site keeps its
                // own remembered presence.
                val userId = (p1 as UserId).value
                val composer = p2 as GapComposer
                val changed = (p3 as Number).toInt()
                composer.startReplaceGroup(-927091796)
                val presence: TuBodyPresence? = rememberTuBodyPresence_rtGqKNo(
                    node.matrixClient,
                    userId,
                    TuBodyPresenceRefresh.LIST,
                    composer,
                    ((changed shl 3) and 0x70) or 0x180,
                    0,
                ).value
                composer.endReplaceGroup()
                presence
            }
        }
    }
}
