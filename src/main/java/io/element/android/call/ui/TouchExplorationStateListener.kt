/*
 * Bridges Android touch exploration callbacks into Compose state. Variant 0 passes
 * ScreenReaderChanged(enabled) to the handler held in state, and any other variant stores the flag
 * itself.
 */
package io.element.android.call.ui

import android.view.accessibility.AccessibilityManager
import androidx.compose.runtime.MutableState

/**
 * Forwards touch exploration (screen reader) changes either to a remembered event handler
 * or into a boolean state, depending on [variant].
 */
@Suppress("UNCHECKED_CAST")
class TouchExplorationStateListener(
    val variant: Int,
    val state: MutableState<Any?>,
) : AccessibilityManager.TouchExplorationStateChangeListener {

    override fun onTouchExplorationStateChanged(enabled: Boolean) {
        when (variant) {
            // state.value is read at callback time, so the latest handler is used. It must hold a
            // Function1, or the cast throws ClassCastException.
            0 -> {
                (state.value as Function1<Any?, Any?>).invoke(StageChromeEvent.ScreenReaderChanged(enabled))
                return
            }
            else -> {
                state.value = enabled
                return
            }
        }
    }
}
