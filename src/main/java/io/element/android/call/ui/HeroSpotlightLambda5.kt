/*
 * Configures a node's semantics: it places the node at traversal index 0 and replaces its custom
 * accessibility actions with three labelled entries. The first two wrap onAction together with
 * index and the codes 1 and 2. The third wraps elementCallScreenState and target with code 11.
 */
package io.element.android.call.ui

import androidx.compose.material3.`DatePickerKt$$ExternalSyntheticLambda68`
import androidx.compose.ui.semantics.CustomAccessibilityAction
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.customActions
import androidx.compose.ui.semantics.traversalIndex

// Semantics block exposing three custom accessibility actions.
class HeroSpotlightLambda5(
    val firstActionLabel: String,
    val secondActionLabel: String,
    val thirdActionLabel: String,
    val onAction: Function1<*, *>,
    val index: Int,
    val elementCallScreenState: ElementCallScreenState,
    val target: String,
) : Function1<Any?, Any?> {

    override fun invoke(p1: Any?): Any? {
        val semantics = p1 as SemanticsPropertyReceiver
        semantics.traversalIndex = 0.0f
        // The actions follow the list order of first, second and third label, so reordering this
        // list changes the order in which they are exposed.
        val listOf = listOf(
            CustomAccessibilityAction(firstActionLabel, `DatePickerKt$$ExternalSyntheticLambda68`(onAction, index, 1)),
            CustomAccessibilityAction(secondActionLabel, `DatePickerKt$$ExternalSyntheticLambda68`(onAction, index, 2)),
            CustomAccessibilityAction(thirdActionLabel, CallStageLambda1(elementCallScreenState, target, 11)),
        )
        semantics.customActions = listOf
        return Unit
    }
}
