/*
 * Connects composition to child rendering for one of nine parent-node kinds. Each instance holds a
 * parent node and an integer, and invoke picks its branch by that integer when called with a
 * transition scope, the current Composer and a change-flag integer. Every branch first adds to the
 * flags whether the scope changed, then either skips the group or renders the children of the cast
 * node for that node's navigation-target class. Two branches call children on a
 * ChildrenTransitionScope inside a replace group. The rest call safeChildren on a
 * SafeChildrenTransitionScope, with a remembered composable lambda built from the node's backstack
 * view object. The integer must match the node's real type, because each branch casts node without
 * checking.
 */
package io.element.android.x

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ExpectJvmMerged.rememberComposableLambda
import com.bumble.appyx.core.composable.ChildrenTransitionScope
import com.bumble.appyx.core.node.ParentNode
import io.element.android.features.securebackup.impl.SecureBackupFlowNode
import io.element.android.features.securebackup.impl.SecureBackupFlowNodeViewBackstackView11
import io.element.android.features.securebackup.impl.reset.ResetIdentityFlowNode
import io.element.android.features.securebackup.impl.reset.ResetIdentityFlowNodeViewBackstackView11
import io.element.android.features.securityandprivacy.impl.SecurityAndPrivacyFlowNode
import io.element.android.features.securityandprivacy.impl.SecurityAndPrivacyFlowNodeViewBackstackView11
import io.element.android.features.share.impl.ShareNode
import io.element.android.features.signedout.impl.SignedOutFlowNode
import io.element.android.features.signedout.impl.SignedOutFlowNodeViewBackstackView11
import io.element.android.features.space.impl.SpaceFlowNode
import io.element.android.features.space.impl.SpaceFlowNodeViewBackstackView11
import io.element.android.features.space.impl.settings.SpaceSettingsFlowNode
import io.element.android.features.space.impl.settings.SpaceSettingsFlowNodeViewBackstackView11
import io.element.android.features.userprofile.impl.UserProfileFlowNode
import io.element.android.features.userprofile.impl.UserProfileFlowNodeViewBackstackView11
import io.element.android.features.viewfolder.impl.root.ViewFolderFlowNode
import io.element.android.features.viewfolder.impl.root.ViewFolderFlowNodeViewBackstackView11
import io.element.android.libraries.architecture.appyx.SafeChildrenTransitionScope
import kotlin.jvm.functions.Function3

/**
 * Renders the children of a parent node inside its transition scope; [classId] selects which node type is handled.
 */
class MainNodeViewChildren1(val node: ParentNode<*>, val classId: Int) :
    Function3<Any?, Any?, Any?, Any?> {
    /**
     * Always returns Unit. p1 must be the scope type the chosen branch expects, p2 a Composer and
     * p3 a Number; otherwise a cast throws ClassCastException before anything is drawn.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        // Values 0 and 4 use the plain children path, and 1 to 3 and 5 to 8 use the safe path. Any
        // other value, including negatives or numbers above 8, falls to the last branch and is
        // treated as a ViewFolderFlowNode.
        when (classId) {
            0 -> {
                val scope = p1 as ChildrenTransitionScope<*, *>
                val composer = p2 as Composer
                // The caller's flags for the scope argument sit in the low bits of this integer,
                // and the rest of the branch reads and widens them.
                val changed = (p3 as Number).toInt()
                var dirty = changed
                // When bits 2 and 4 (mask 6) are both clear, the caller said nothing about the
                // scope, so the Composer is asked. It sets 4 if the scope differs from the last
                // composition and 2 if it is the same, so dirty=0 becomes 4 or 2.
                if ((changed and 6) == 0) {
                    dirty = dirty or (if (composer.changed(scope)) 4 else 2)
                }
                // Mask 19 keeps bits 1, 2 and 16. A result of exactly 18 means the scope is known
                // unchanged and force bit 1 is clear, so when composer.skipping is true the
                // previous output is kept. For example, dirty=18 gives 18 and 19 = 18 and skips,
                // while dirty=20 gives 16 and renders.
                if ((dirty and 19) == 18 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // Every path that opens this replace group closes it with the endReplaceGroup
                    // call after children; without that the Composer's group nesting would go out
                    // of balance.
                    composer.startReplaceGroup(-1153222743)
                    // The last argument rebuilds flags for children from dirty. For dirty=4: 4 shl
                    // 6 = 256, and 896 = 256, or 48 = 304, shl 3 = 2432, and 7168 = 2048, or 384 =
                    // 2432. For dirty=2 the same steps give 1408. The 48 becomes 384 after the
                    // shift and is then cleared by mask 7168, so only the scope's changed bits and
                    // the constant 384 reach the callee.
                    scope.children(
                        node as io.element.android.x.MainNode,
                        MainNode.RootNavTarget::class,
                        composer,
                        384 or ((((dirty shl 6) and 896) or 48) shl 3 and 7168)
                    )
                    composer.endReplaceGroup()
                }
                return Unit
            }
            1 -> {
                // The safe branches (1 to 3, 5 to 8 and the fallback) all follow this pattern;
                // only the node cast, the NavTarget class and the backstack view object differ.
                val scope = p1 as SafeChildrenTransitionScope<*, *>
                val composer = p2 as Composer
                val changed = (p3 as Number).toInt()
                var dirty = changed
                if ((changed and 6) == 0) {
                    dirty = dirty or (if (composer.changed(scope)) 4 else 2)
                }
                // shouldExecute receives the render condition (the flags under mask 19 are not 18)
                // and the force bit dirty and 1. When it returns false the branch skips instead of
                // rendering.
                if (composer.shouldExecute((dirty and 19) != 18, dirty and 1)) {
                    // The backstack view object is wrapped by rememberComposableLambda under a
                    // fixed key with tracking off, so one lambda instance is kept for this call
                    // site across recompositions. The flags argument is computed the same way as
                    // traced in branch 0.
                    scope.safeChildren(
                        node as io.element.android.features.securebackup.impl.SecureBackupFlowNode,
                        SecureBackupFlowNode.NavTarget::class,
                        rememberComposableLambda(
                            1682285960,
                            false,
                            SecureBackupFlowNodeViewBackstackView11,
                            composer
                        ),
                        composer,
                        384 or ((((dirty shl 6) and 896) or 48) shl 3 and 7168)
                    )
                } else {
                    // Skipping leaves the children emitted by the previous composition in place.
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            // ResetIdentityFlowNode with its NavTarget, rendered through the safe path in the same
            // way as branch 1.
            2 -> {
                val scope = p1 as SafeChildrenTransitionScope<*, *>
                val composer = p2 as Composer
                val changed = (p3 as Number).toInt()
                var dirty = changed
                if ((changed and 6) == 0) {
                    dirty = dirty or (if (composer.changed(scope)) 4 else 2)
                }
                if (composer.shouldExecute((dirty and 19) != 18, dirty and 1)) {
                    scope.safeChildren(
                        node as io.element.android.features.securebackup.impl.reset.ResetIdentityFlowNode,
                        ResetIdentityFlowNode.NavTarget::class,
                        rememberComposableLambda(
                            1682285960,
                            false,
                            ResetIdentityFlowNodeViewBackstackView11,
                            composer
                        ),
                        composer,
                        384 or ((((dirty shl 6) and 896) or 48) shl 3 and 7168)
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            // SecurityAndPrivacyFlowNode with its NavTarget, on the safe path.
            3 -> {
                val scope = p1 as SafeChildrenTransitionScope<*, *>
                val composer = p2 as Composer
                val changed = (p3 as Number).toInt()
                var dirty = changed
                if ((changed and 6) == 0) {
                    dirty = dirty or (if (composer.changed(scope)) 4 else 2)
                }
                if (composer.shouldExecute((dirty and 19) != 18, dirty and 1)) {
                    scope.safeChildren(
                        node as io.element.android.features.securityandprivacy.impl.SecurityAndPrivacyFlowNode,
                        SecurityAndPrivacyFlowNode.NavTarget::class,
                        rememberComposableLambda(
                            1682285960,
                            false,
                            SecurityAndPrivacyFlowNodeViewBackstackView11,
                            composer
                        ),
                        composer,
                        384 or ((((dirty shl 6) and 896) or 48) shl 3 and 7168)
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            // ShareNode, on the plain children path with a replace group, as in branch 0.
            4 -> {
                val scope = p1 as ChildrenTransitionScope<*, *>
                val composer = p2 as Composer
                val changed = (p3 as Number).toInt()
                var dirty = changed
                if ((changed and 6) == 0) {
                    dirty = dirty or (if (composer.changed(scope)) 4 else 2)
                }
                if ((dirty and 19) == 18 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    composer.startReplaceGroup(-1153222743)
                    scope.children(
                        node as io.element.android.features.share.impl.ShareNode,
                        ShareNode.NavTarget::class,
                        composer,
                        384 or ((((dirty shl 6) and 896) or 48) shl 3 and 7168)
                    )
                    composer.endReplaceGroup()
                }
                return Unit
            }
            // SignedOutFlowNode with its NavTarget, on the safe path.
            5 -> {
                val scope = p1 as SafeChildrenTransitionScope<*, *>
                val composer = p2 as Composer
                val changed = (p3 as Number).toInt()
                var dirty = changed
                if ((changed and 6) == 0) {
                    dirty = dirty or (if (composer.changed(scope)) 4 else 2)
                }
                if (composer.shouldExecute((dirty and 19) != 18, dirty and 1)) {
                    scope.safeChildren(
                        node as io.element.android.features.signedout.impl.SignedOutFlowNode,
                        SignedOutFlowNode.NavTarget::class,
                        rememberComposableLambda(
                            1682285960,
                            false,
                            SignedOutFlowNodeViewBackstackView11,
                            composer
                        ),
                        composer,
                        384 or ((((dirty shl 6) and 896) or 48) shl 3 and 7168)
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            // SpaceFlowNode with its NavTarget, on the safe path.
            6 -> {
                val scope = p1 as SafeChildrenTransitionScope<*, *>
                val composer = p2 as Composer
                val changed = (p3 as Number).toInt()
                var dirty = changed
                if ((changed and 6) == 0) {
                    dirty = dirty or (if (composer.changed(scope)) 4 else 2)
                }
                if (composer.shouldExecute((dirty and 19) != 18, dirty and 1)) {
                    scope.safeChildren(
                        node as io.element.android.features.space.impl.SpaceFlowNode,
                        SpaceFlowNode.NavTarget::class,
                        rememberComposableLambda(
                            1682285960,
                            false,
                            SpaceFlowNodeViewBackstackView11,
                            composer
                        ),
                        composer,
                        384 or ((((dirty shl 6) and 896) or 48) shl 3 and 7168)
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            // SpaceSettingsFlowNode with its NavTarget, on the safe path.
            7 -> {
                val scope = p1 as SafeChildrenTransitionScope<*, *>
                val composer = p2 as Composer
                val changed = (p3 as Number).toInt()
                var dirty = changed
                if ((changed and 6) == 0) {
                    dirty = dirty or (if (composer.changed(scope)) 4 else 2)
                }
                if (composer.shouldExecute((dirty and 19) != 18, dirty and 1)) {
                    scope.safeChildren(
                        node as io.element.android.features.space.impl.settings.SpaceSettingsFlowNode,
                        SpaceSettingsFlowNode.NavTarget::class,
                        rememberComposableLambda(
                            1682285960,
                            false,
                            SpaceSettingsFlowNodeViewBackstackView11,
                            composer
                        ),
                        composer,
                        384 or ((((dirty shl 6) and 896) or 48) shl 3 and 7168)
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            // UserProfileFlowNode with its NavTarget, on the safe path.
            8 -> {
                val scope = p1 as SafeChildrenTransitionScope<*, *>
                val composer = p2 as Composer
                val changed = (p3 as Number).toInt()
                var dirty = changed
                if ((changed and 6) == 0) {
                    dirty = dirty or (if (composer.changed(scope)) 4 else 2)
                }
                if (composer.shouldExecute((dirty and 19) != 18, dirty and 1)) {
                    scope.safeChildren(
                        node as io.element.android.features.userprofile.impl.UserProfileFlowNode,
                        UserProfileFlowNode.NavTarget::class,
                        rememberComposableLambda(
                            1682285960,
                            false,
                            UserProfileFlowNodeViewBackstackView11,
                            composer
                        ),
                        composer,
                        384 or ((((dirty shl 6) and 896) or 48) shl 3 and 7168)
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            else -> {
                // Catch-all for every unlisted classId. If node is not a ViewFolderFlowNode, the
                // cast below throws.
                val scope = p1 as SafeChildrenTransitionScope<*, *>
                val composer = p2 as Composer
                val changed = (p3 as Number).toInt()
                var dirty = changed
                if ((changed and 6) == 0) {
                    dirty = dirty or (if (composer.changed(scope)) 4 else 2)
                }
                if (composer.shouldExecute((dirty and 19) != 18, dirty and 1)) {
                    scope.safeChildren(
                        node as io.element.android.features.viewfolder.impl.root.ViewFolderFlowNode,
                        ViewFolderFlowNode.NavTarget::class,
                        rememberComposableLambda(
                            1682285960,
                            false,
                            ViewFolderFlowNodeViewBackstackView11,
                            composer
                        ),
                        composer,
                        384 or ((((dirty shl 6) and 896) or 48) shl 3 and 7168)
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
        }
    }
}
