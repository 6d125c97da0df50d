/*
 * Click handler usable as a plain () -> Unit. When invoked, it triggers a haptic pulse unless mode
 * is Off, then always runs the wrapped onClick.
 */
package io.element.android.features.home.impl.components

import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import io.element.android.libraries.preferences.api.store.TuBodyLiquidMode

class TabClickLambda(
    private val mode: TuBodyLiquidMode,
    private val haptic: HapticFeedback,
    private val onClick: () -> Unit
) : () -> Unit {
    override fun invoke() {
        // Haptics only while the liquid mode is on
        if (mode != TuBodyLiquidMode.Off) {
            haptic.performHapticFeedback(HapticFeedbackType(9))
        }
        onClick()
    }
}
