/*
 * The text is read from the MutableState when the click happens, not when this object is built, so
 * the callback gets the field's latest value. The class differs from AdminMailSubmitFalse only in
 * the flag it passes.
 */
package io.element.android.features.preferences.impl.admin.mail

import androidx.compose.runtime.MutableState

/** Передаёт текущее значение поля в [function] с флагом `true`. */
@Suppress("LongMethod")
internal class AdminMailSubmitTrue(
    private val function: (String, Boolean) -> Unit,
    private val state: MutableState<String>,
) : () -> Unit {
    private fun invoke(p1: Unit) {
        val function = function
        val state = state
        function.invoke(state.value, true)
    }
    override fun invoke() {
        this.invoke(Unit)
    }
}
