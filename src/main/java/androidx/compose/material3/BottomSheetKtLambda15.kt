/*
 * Supplies three callbacks for a SheetState, picked by classId. Selector 0 takes a measured sheet
 * size and layout constraints and returns new draggable anchors paired with the value the sheet
 * should settle on. Selector 1 and the default run the ExpandSheetWhenImeIsVisible and
 * UnstuckSheetStateEffect composables through the given composer. Selector 0 only reads the state;
 * it builds anchors and picks a value but applies neither.
 */
@file:OptIn(ExperimentalMaterial3Api::class)

package androidx.compose.material3

import androidx.compose.foundation.gestures.AnchoredDraggableState
import androidx.compose.foundation.gestures.DraggableAnchors
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.ComposeUpdater as Updater
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.IntSize
import coil3.decode.`DecodeUtils$$ExternalSyntheticBUOutline0`
import io.element.android.libraries.designsystem.theme.components.ExpandSheetWhenImeIsVisible
import io.element.android.libraries.designsystem.theme.components.UnstuckSheetStateEffect

internal class BottomSheetKtLambda15 private constructor(
    private val state: SheetState,
    private val classId: Int,
) : (Any?, Any?) -> Any? {

    /**
     * Fixes selector 0, the anchor computation.
     */
    constructor(
        state: SheetState,
    ) : this(state = state, classId = 0)

    /**
     * classId alone picks the branch: 0 for anchors, 1 for the IME effect, anything else for the
     * unstuck effect.
     */
    constructor(
        state: SheetState,
        index: Int,
        classId: Int,
    ) : this(state, classId)

    override fun invoke(p1: Any?, p2: Any?): Any? {
        val i = this.classId
        val unit = Unit
        val state = this.state
        when (i) {
            0 -> {
                val size = p1 as IntSize
                // The layout's maximum height and the sheet's measured height, the low 32 bits of
                // the packed IntSize, both go to BottomSheetKtLambda4, which places the anchors.
                val f = (p2 as Constraints).maxHeight.toFloat()
                val f1 = (size.packedValue and 0xffffffffL).toInt().toFloat()
                val anchors: DraggableAnchors<SheetValue> =
                    DraggableAnchors(BottomSheetKtLambda4(f, state, f1))
                val anchoredDraggableState: AnchoredDraggableState<SheetValue> = state.anchoredDraggableState
                // With Hidden 0, Expanded 1 and PartiallyExpanded 2, a hidden target stays Hidden.
                // An expanded target stays Expanded only if the new anchors still have that
                // position, and otherwise falls back to Hidden.
                val ordinal =
                    anchoredDraggableState.targetValue.ordinal
                // Chooses the value the sheet settles on with the new anchors, based on its current target.
                return Pair(
                    anchors,
                    if (ordinal != 0) {
                        val value = SheetValue.Expanded
                        if (ordinal != 1) {
                            if (ordinal != 2) {
                                `DecodeUtils$$ExternalSyntheticBUOutline0`.m_2()
                                return null
                            } else {
                                // A partially expanded target becomes Expanded when the old
                                // anchors put both values at the same spot (for example both at 0)
                                // and the new anchors have Expanded. Otherwise it keeps
                                // PartiallyExpanded if the new anchors have it, then tries
                                // Expanded, then Hidden.
                                val anchors2 = anchoredDraggableState.anchors
                                val value2 = SheetValue.PartiallyExpanded
                                if (anchors2.hasPositionFor(value2) && anchors2.hasPositionFor(value) && anchors2.positionOf(
                                        value2) == anchors2.positionOf(value) && anchors.hasPositionFor(
                                        value)) {
                                    value
                                } else {
                                    if (anchors.hasPositionFor(value2)) {
                                        value2
                                    } else {
                                        if (anchors.hasPositionFor(value)) {
                                            value
                                        } else {
                                            SheetValue.Hidden
                                        }
                                    }
                                }
                            }
                        } else {
                            if (anchors.hasPositionFor(value)) {
                                value
                            } else {
                                SheetValue.Hidden
                            }
                        }
                    } else {
                        SheetValue.Hidden
                    },
                )
            }

            1 -> {
                val composer2 = p1 as GapComposer
                // The composer must be a GapComposer and p2 is ignored; the effect gets the
                // captured state.
                Updater.call(composer2) { ExpandSheetWhenImeIsVisible(state) }
                return unit
            }

            else -> {
                val composer2 = p1 as GapComposer
                // Same composer handling as selector 1, running the unstuck effect on the captured
                // state instead.
                Updater.call(composer2) { UnstuckSheetStateEffect(state) }
                return unit
            }
        }
    }
}
