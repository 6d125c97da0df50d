package io.element.android.call.ui

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState

/**
 * The disposal of a disposable effect that holds a value in [state] while it is in the
 * composition (merged by the minifier; [classId] names the effect). Leaving the composition
 * forgets the value.
 */
class OnDisposeEffect(
    private val classId: Int,
    private val state: MutableState<Any?>,
) : DisposableEffectResult {
    override fun dispose() {
        state.value = null
    }
}
