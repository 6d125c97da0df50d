/*
 * Runs one of several actions on a SheetState and returns Unit; the classId captured at
 * construction picks the action. Most branches launch a coroutine on the captured scope or pass
 * the caller's callback to hide. When a job is launched, the callback is either handed to the job
 * or chained to run after it completes. The state and scope are only read, never replaced.
 */
@file:OptIn(ExperimentalMaterial3Api::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package androidx.compose.material3

import io.element.android.features.home.impl.search.LearnMoreBottomSheetLambda
import io.element.android.features.space.impl.SpaceFlowNodeResolveLambda
import io.element.android.libraries.designsystem.theme.components.hide
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class BottomSheetKtLambda0 private constructor(
    private val state: SheetState,
    private val callback: () -> Any?,
    private val scope: CoroutineScope,
    private val classId: Int,
) : () -> Any? {

    /**
     * Fixes selector 0, the branch that acts on the sheet's current value.
     */
    constructor(
        state: SheetState,
        callback: () -> Any?,
        scope: CoroutineScope,
    ) : this(state, callback, scope, 0)

    /**
     * Takes the scope before the callback plus an explicit selector, so its parameter order
     * differs from the first overload.
     */
    constructor(
        state: SheetState,
        scope: CoroutineScope,
        callback: () -> Any?,
        i: Int,
    ) : this(state, callback, scope, i)

    /**
     * Putting the scope first keeps this overload distinct from the first; it fixes selector 6,
     * which hands the state and callback to SpaceFlowNodeResolveLambda.
     */
    constructor(
        scope: CoroutineScope,
        state: SheetState,
        callback: () -> Any?,
    ) : this(state, callback, scope, 6)

    override fun invoke(): Any? {
        val i = this.classId
        val hidden = SheetValue.Hidden
        val unit = Unit
        val function = this.callback
        val scope = this.scope
        val state = this.state
        // classId selects which sheet action this callback performs.
        when (i) {
            0 -> {
                // With Hidden 0, Expanded 1 and PartiallyExpanded 2, an expanded sheet just runs
                // the callback, a partially expanded one launches job 0 and a hidden one launches
                // job 3.
                val ordinal = state.currentValue.ordinal
                if (ordinal != 1) {
                    if (ordinal != 2) {
                        scope.launch(block = BottomSheetImplLambda(state, null, 3))
                    } else {
                        scope.launch(block = BottomSheetImplLambda(state, null, 0))
                    }
                } else {
                    function.invoke()
                }
                return unit
            }

            1 -> {
                // The job starts only if confirmValueChange accepts Hidden, and on refusal the
                // callback never runs; once the job ends, normally or by cancellation,
                // BottomSheetKtLambda2 gets the state and callback.
                if (state.confirmValueChange.invoke(hidden) as Boolean) {
                    scope.launch(block = BottomSheetImplLambda(state, null, 6))
                        .invokeOnCompletion(BottomSheetKtLambda2(state, function, 0))
                }
                return unit
            }

            2 -> {
                // Same guard as branch 1, with job 14 and completion selector 2.
                if (state.confirmValueChange.invoke(hidden) as Boolean) {
                    scope.launch(block = BottomSheetImplLambda(state, null, 14))
                        .invokeOnCompletion(BottomSheetKtLambda2(state, function, 2))
                }
                return unit
            }

            3 -> {
                // An expanded sheet that also has a partially expanded anchor launches job 15 and
                // never runs the callback; otherwise job 16 runs and AppBarKtLambda10 calls back
                // after it completes.
                if (state.currentValue == SheetValue.Expanded &&
                    state.anchoredDraggableState.anchors.hasPositionFor(SheetValue.PartiallyExpanded)
                ) {
                    scope.launch(block = BottomSheetImplLambda(state, null, 15))
                } else {
                    scope.launch(block = BottomSheetImplLambda(state, null, 16))
                        .invokeOnCompletion(AppBarKtLambda10(3, function))
                }
                return unit
            }

            4 -> {
                // Branches 4, 5, 7 and the default differ only in the selector given to
                // LearnMoreBottomSheetLambda alongside the callback.
                hide(state, scope, LearnMoreBottomSheetLambda(function, null, 0))
                return unit
            }

            5 -> {
                hide(state, scope, LearnMoreBottomSheetLambda(function, null, 1))
                return unit
            }

            6 -> {
                scope.launch(block = SpaceFlowNodeResolveLambda(state, function, null, 20))
                return unit
            }

            7 -> {
                hide(state, scope, LearnMoreBottomSheetLambda(function, null, 2))
                return unit
            }

            else -> {
                // Any selector not matched above, negatives included, lands here with selector 3.
                hide(state, scope, LearnMoreBottomSheetLambda(function, null, 3))
                return unit
            }
        }
    }
}
