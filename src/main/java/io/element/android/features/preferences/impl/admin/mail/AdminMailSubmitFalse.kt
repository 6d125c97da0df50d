/*
 * The text is read from the MutableState when the click happens, not when this object is built, so
 * the callback gets whatever the field holds at that moment. The class differs from
 * AdminMailSubmitTrue only in the flag it passes.
 */
package io.element.android.features.preferences.impl.admin.mail

import androidx.compose.runtime.MutableState

/** Передаёт текущее значение поля в [function] с флагом `false`. */
@Suppress("LongMethod")
internal class AdminMailSubmitFalse(
    private val function: (String, Boolean) -> Unit,
    private val state: MutableState<String>,
) : () -> Unit {
    private fun invoke(p1: Unit) {
        val function = function
        val state = state
        function.invoke(state.value, false)
    }
    override fun invoke() {
        this.invoke(Unit)
    }
}
