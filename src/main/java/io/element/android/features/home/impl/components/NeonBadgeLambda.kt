/*
 * Captures a badge count, modifier and selection flag, and renders TuBodyNeonCountBadge with them
 * when invoked as a composable.
 */
package io.element.android.features.home.impl.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import io.element.android.libraries.designsystem.components.tubody.TuBodyNeonCountBadge

class NeonBadgeLambda(
    private val count: Long,
    private val modifier: Modifier,
    private val selected: Boolean
) {
    @Composable
    operator fun invoke() {
        TuBodyNeonCountBadge(count, modifier, selected)
    }
}
