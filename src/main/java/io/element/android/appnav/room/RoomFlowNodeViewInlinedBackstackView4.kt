/*
 * Supplies the content lambda for a transition scope: when invoked with a composer and a change
 * bitmask, it decides whether to run or skip, and when running it wraps the stored transition
 * handler, the current transition parameters and the nav model into a scope object and calls block
 * with it. classId, fixed at construction, selects both the scope type and the skip test. Ids 1,
 * 7, 8 and 10 build a ChildrenTransitionScope and skip only when the low two bits of the mask
 * equal 2 and the composer is skipping. Every other id builds a SafeChildrenTransitionScope and
 * asks composer.shouldExecute. Either way block receives 0 as its own change mask.
 */
package io.element.android.appnav.room

import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.shouldExecute
import androidx.compose.runtime.State
import androidx.compose.runtime.internal.ComposableLambdaImpl
import com.bumble.appyx.core.composable.ChildrenTransitionScope
import com.bumble.appyx.core.navigation.NavModel
import com.bumble.appyx.core.navigation.transition.ModifierTransitionHandler
import com.bumble.appyx.core.navigation.transition.TransitionParams
import io.element.android.libraries.architecture.appyx.SafeChildrenTransitionScope

/**
 * All five fields are read-only and set once; transitionParams is kept as a State so each run
 * reads its value afresh instead of capturing the value present when this object was made.
 */
internal class RoomFlowNodeViewInlinedBackstackView4(
    val block: ComposableLambdaImpl,
    val transitionHandler: ModifierTransitionHandler<Any, Any?>,
    val navModel: NavModel<Any, Any?>,
    val transitionParams: State<TransitionParams>,
    val classId: Int,
) : Function2<Any?, Any?, Unit> {
    /**
     * Both arguments are untyped: composerArg must be a GapComposer and changedArg any Number,
     * otherwise the casts inside the chosen branch throw before the skip test runs.
     */
    override fun invoke(composerArg: Any?, changedArg: Any?) {
        when (classId) {
            // Path shared by most ids: shouldExecute gets the low bit of changed and whether the
            // low two bits differ from 2, and a false result makes the composer skip this group's
            // content instead of calling block.
            0 -> {
                val composer = composerArg as GapComposer
                // toInt keeps the mask usable whether it arrives as a boxed Int or another Number
                // type; only the two lowest bits are inspected below.
                val changed = (changedArg as Number).toInt()
                // For changed = 6 the arguments are 0 and false, since 6 and 3 is 2; for changed =
                // 1 they are 1 and true.
                if (!composer.shouldExecute(changed and 1, changed and 3 != 2)) {
                    // Skipping jumps the composer past this group, so block is not called and
                    // nothing new is built on this path.
                    composer.skipToGroupEnd()
                } else {
                    // A new scope object is built on every run, reading transitionParams.value at
                    // that moment; block is passed 0 as its change mask, so it receives no flags
                    // from this caller.
                    this.block.invoke(SafeChildrenTransitionScope(this.transitionHandler, this.transitionParams.value, this.navModel), composer, 0)
                }
            }
            // Alternative path for ids 1, 7, 8 and 10, using ChildrenTransitionScope and a direct
            // two-condition skip test in place of shouldExecute.
            1 -> {
                val composer = composerArg as GapComposer
                val changed = (changedArg as Number).toInt()
                // Block runs if the low two bits of changed are anything but 2 or if the composer
                // is not skipping. With changed = 2 and skipping true, both tests fail and the
                // else branch skips; with changed = 3, 3 and 3 is 3, so block runs regardless of
                // skipping.
                if ((changed and 3 != 2) || !composer.skipping) {
                    // The scope built here is ChildrenTransitionScope rather than
                    // SafeChildrenTransitionScope, with its three arguments in the same order as
                    // on the other path.
                    this.block.invoke(ChildrenTransitionScope(this.transitionHandler, this.transitionParams.value, this.navModel), composer, 0)
                } else {
                    // Only reached when the mask's low two bits equal 2 and composer.skipping is
                    // true.
                    composer.skipToGroupEnd()
                }
            }
            // Id 2 follows the same shouldExecute path as id 0; only id 1 separates them, on the
            // other path.
            2 -> {
                val composer = composerArg as GapComposer
                val changed = (changedArg as Number).toInt()
                if (!composer.shouldExecute(changed and 1, changed and 3 != 2)) {
                    composer.skipToGroupEnd()
                } else {
                    this.block.invoke(SafeChildrenTransitionScope(this.transitionHandler, this.transitionParams.value, this.navModel), composer, 0)
                }
            }
            3 -> {
                val composer = composerArg as GapComposer
                val changed = (changedArg as Number).toInt()
                if (!composer.shouldExecute(changed and 1, changed and 3 != 2)) {
                    composer.skipToGroupEnd()
                } else {
                    this.block.invoke(SafeChildrenTransitionScope(this.transitionHandler, this.transitionParams.value, this.navModel), composer, 0)
                }
            }
            4 -> {
                val composer = composerArg as GapComposer
                val changed = (changedArg as Number).toInt()
                if (!composer.shouldExecute(changed and 1, changed and 3 != 2)) {
                    composer.skipToGroupEnd()
                } else {
                    this.block.invoke(SafeChildrenTransitionScope(this.transitionHandler, this.transitionParams.value, this.navModel), composer, 0)
                }
            }
            5 -> {
                val composer = composerArg as GapComposer
                val changed = (changedArg as Number).toInt()
                if (!composer.shouldExecute(changed and 1, changed and 3 != 2)) {
                    composer.skipToGroupEnd()
                } else {
                    this.block.invoke(SafeChildrenTransitionScope(this.transitionHandler, this.transitionParams.value, this.navModel), composer, 0)
                }
            }
            6 -> {
                val composer = composerArg as GapComposer
                val changed = (changedArg as Number).toInt()
                if (!composer.shouldExecute(changed and 1, changed and 3 != 2)) {
                    composer.skipToGroupEnd()
                } else {
                    this.block.invoke(SafeChildrenTransitionScope(this.transitionHandler, this.transitionParams.value, this.navModel), composer, 0)
                }
            }
            // Id 7 shares the ChildrenTransitionScope path with ids 1, 8 and 10; the four blocks
            // are identical, so a change to that path has to be made in each of them.
            7 -> {
                val composer = composerArg as GapComposer
                val changed = (changedArg as Number).toInt()
                if ((changed and 3 != 2) || !composer.skipping) {
                    this.block.invoke(ChildrenTransitionScope(this.transitionHandler, this.transitionParams.value, this.navModel), composer, 0)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            8 -> {
                val composer = composerArg as GapComposer
                val changed = (changedArg as Number).toInt()
                if ((changed and 3 != 2) || !composer.skipping) {
                    this.block.invoke(ChildrenTransitionScope(this.transitionHandler, this.transitionParams.value, this.navModel), composer, 0)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            // Id 9 returns to the SafeChildrenTransitionScope path; the ids on each path are
            // interleaved, so the scope type cannot be told from the id's range.
            9 -> {
                val composer = composerArg as GapComposer
                val changed = (changedArg as Number).toInt()
                if (!composer.shouldExecute(changed and 1, changed and 3 != 2)) {
                    composer.skipToGroupEnd()
                } else {
                    this.block.invoke(SafeChildrenTransitionScope(this.transitionHandler, this.transitionParams.value, this.navModel), composer, 0)
                }
            }
            // Id 10 is the last and highest id on the ChildrenTransitionScope path; every id from
            // 11 upward uses shouldExecute.
            10 -> {
                val composer = composerArg as GapComposer
                val changed = (changedArg as Number).toInt()
                if ((changed and 3 != 2) || !composer.skipping) {
                    this.block.invoke(ChildrenTransitionScope(this.transitionHandler, this.transitionParams.value, this.navModel), composer, 0)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            // From id 11 on, every branch uses shouldExecute, so changing the skip rule for these
            // ids means changing each copy and the else branch too.
            11 -> {
                val composer = composerArg as GapComposer
                val changed = (changedArg as Number).toInt()
                if (!composer.shouldExecute(changed and 1, changed and 3 != 2)) {
                    composer.skipToGroupEnd()
                } else {
                    this.block.invoke(SafeChildrenTransitionScope(this.transitionHandler, this.transitionParams.value, this.navModel), composer, 0)
                }
            }
            12 -> {
                val composer = composerArg as GapComposer
                val changed = (changedArg as Number).toInt()
                if (!composer.shouldExecute(changed and 1, changed and 3 != 2)) {
                    composer.skipToGroupEnd()
                } else {
                    this.block.invoke(SafeChildrenTransitionScope(this.transitionHandler, this.transitionParams.value, this.navModel), composer, 0)
                }
            }
            13 -> {
                val composer = composerArg as GapComposer
                val changed = (changedArg as Number).toInt()
                if (!composer.shouldExecute(changed and 1, changed and 3 != 2)) {
                    composer.skipToGroupEnd()
                } else {
                    this.block.invoke(SafeChildrenTransitionScope(this.transitionHandler, this.transitionParams.value, this.navModel), composer, 0)
                }
            }
            14 -> {
                val composer = composerArg as GapComposer
                val changed = (changedArg as Number).toInt()
                if (!composer.shouldExecute(changed and 1, changed and 3 != 2)) {
                    composer.skipToGroupEnd()
                } else {
                    this.block.invoke(SafeChildrenTransitionScope(this.transitionHandler, this.transitionParams.value, this.navModel), composer, 0)
                }
            }
            15 -> {
                val composer = composerArg as GapComposer
                val changed = (changedArg as Number).toInt()
                if (!composer.shouldExecute(changed and 1, changed and 3 != 2)) {
                    composer.skipToGroupEnd()
                } else {
                    this.block.invoke(SafeChildrenTransitionScope(this.transitionHandler, this.transitionParams.value, this.navModel), composer, 0)
                }
            }
            // Ids 11 through 28 and the else branch all repeat the SafeChildrenTransitionScope
            // block, with the same body as id 0.
            16 -> {
                val composer = composerArg as GapComposer
                val changed = (changedArg as Number).toInt()
                if (!composer.shouldExecute(changed and 1, changed and 3 != 2)) {
                    composer.skipToGroupEnd()
                } else {
                    this.block.invoke(SafeChildrenTransitionScope(this.transitionHandler, this.transitionParams.value, this.navModel), composer, 0)
                }
            }
            17 -> {
                val composer = composerArg as GapComposer
                val changed = (changedArg as Number).toInt()
                if (!composer.shouldExecute(changed and 1, changed and 3 != 2)) {
                    composer.skipToGroupEnd()
                } else {
                    this.block.invoke(SafeChildrenTransitionScope(this.transitionHandler, this.transitionParams.value, this.navModel), composer, 0)
                }
            }
            18 -> {
                val composer = composerArg as GapComposer
                val changed = (changedArg as Number).toInt()
                if (!composer.shouldExecute(changed and 1, changed and 3 != 2)) {
                    composer.skipToGroupEnd()
                } else {
                    this.block.invoke(SafeChildrenTransitionScope(this.transitionHandler, this.transitionParams.value, this.navModel), composer, 0)
                }
            }
            19 -> {
                val composer = composerArg as GapComposer
                val changed = (changedArg as Number).toInt()
                if (!composer.shouldExecute(changed and 1, changed and 3 != 2)) {
                    composer.skipToGroupEnd()
                } else {
                    this.block.invoke(SafeChildrenTransitionScope(this.transitionHandler, this.transitionParams.value, this.navModel), composer, 0)
                }
            }
            // Because each branch re-casts its own arguments, a wrong argument type fails the same
            // way whichever id is in use.
            20 -> {
                val composer = composerArg as GapComposer
                val changed = (changedArg as Number).toInt()
                if (!composer.shouldExecute(changed and 1, changed and 3 != 2)) {
                    composer.skipToGroupEnd()
                } else {
                    this.block.invoke(SafeChildrenTransitionScope(this.transitionHandler, this.transitionParams.value, this.navModel), composer, 0)
                }
            }
            21 -> {
                val composer = composerArg as GapComposer
                val changed = (changedArg as Number).toInt()
                if (!composer.shouldExecute(changed and 1, changed and 3 != 2)) {
                    composer.skipToGroupEnd()
                } else {
                    this.block.invoke(SafeChildrenTransitionScope(this.transitionHandler, this.transitionParams.value, this.navModel), composer, 0)
                }
            }
            22 -> {
                val composer = composerArg as GapComposer
                val changed = (changedArg as Number).toInt()
                if (!composer.shouldExecute(changed and 1, changed and 3 != 2)) {
                    composer.skipToGroupEnd()
                } else {
                    this.block.invoke(SafeChildrenTransitionScope(this.transitionHandler, this.transitionParams.value, this.navModel), composer, 0)
                }
            }
            23 -> {
                val composer = composerArg as GapComposer
                val changed = (changedArg as Number).toInt()
                if (!composer.shouldExecute(changed and 1, changed and 3 != 2)) {
                    composer.skipToGroupEnd()
                } else {
                    this.block.invoke(SafeChildrenTransitionScope(this.transitionHandler, this.transitionParams.value, this.navModel), composer, 0)
                }
            }
            // transitionHandler and navModel are passed on by reference unchanged; only
            // transitionParams is unwrapped, through .value, at call time.
            24 -> {
                val composer = composerArg as GapComposer
                val changed = (changedArg as Number).toInt()
                if (!composer.shouldExecute(changed and 1, changed and 3 != 2)) {
                    composer.skipToGroupEnd()
                } else {
                    this.block.invoke(SafeChildrenTransitionScope(this.transitionHandler, this.transitionParams.value, this.navModel), composer, 0)
                }
            }
            25 -> {
                val composer = composerArg as GapComposer
                val changed = (changedArg as Number).toInt()
                if (!composer.shouldExecute(changed and 1, changed and 3 != 2)) {
                    composer.skipToGroupEnd()
                } else {
                    this.block.invoke(SafeChildrenTransitionScope(this.transitionHandler, this.transitionParams.value, this.navModel), composer, 0)
                }
            }
            26 -> {
                val composer = composerArg as GapComposer
                val changed = (changedArg as Number).toInt()
                if (!composer.shouldExecute(changed and 1, changed and 3 != 2)) {
                    composer.skipToGroupEnd()
                } else {
                    this.block.invoke(SafeChildrenTransitionScope(this.transitionHandler, this.transitionParams.value, this.navModel), composer, 0)
                }
            }
            27 -> {
                val composer = composerArg as GapComposer
                val changed = (changedArg as Number).toInt()
                if (!composer.shouldExecute(changed and 1, changed and 3 != 2)) {
                    composer.skipToGroupEnd()
                } else {
                    this.block.invoke(SafeChildrenTransitionScope(this.transitionHandler, this.transitionParams.value, this.navModel), composer, 0)
                }
            }
            // Id 28 is the last explicit id, yet it matches the else branch exactly, so removing
            // it would leave behaviour unchanged.
            28 -> {
                val composer = composerArg as GapComposer
                val changed = (changedArg as Number).toInt()
                if (!composer.shouldExecute(changed and 1, changed and 3 != 2)) {
                    composer.skipToGroupEnd()
                } else {
                    this.block.invoke(SafeChildrenTransitionScope(this.transitionHandler, this.transitionParams.value, this.navModel), composer, 0)
                }
            }
            else -> {
                // Any id not listed, including negative values, lands here and follows the
                // SafeChildrenTransitionScope path instead of failing.
                val composer = composerArg as GapComposer
                val changed = (changedArg as Number).toInt()
                if (!composer.shouldExecute(changed and 1, changed and 3 != 2)) {
                    composer.skipToGroupEnd()
                } else {
                    // block is called at most once per invoke, and only from the non-skipping side
                    // of the test.
                    this.block.invoke(SafeChildrenTransitionScope(this.transitionHandler, this.transitionParams.value, this.navModel), composer, 0)
                }
            }
        }
    }
}
