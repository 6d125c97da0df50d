/*
 * Captures a tab label's text, color and selection state, and renders TuBodyAdaptiveTabLabel with
 * them when invoked as a composable.
 */
package io.element.android.features.home.impl.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

class TabLabelLambda(
    private val label: String,
    private val color: Color,
    private val selected: Boolean
) {
    @Composable
    operator fun invoke() {
        TuBodyAdaptiveTabLabel(
            label,
            color,
            selected
        )
    }
}
