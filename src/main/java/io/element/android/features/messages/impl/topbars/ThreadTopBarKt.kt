package io.element.android.features.messages.impl.topbars

import androidx.compose.runtime.MutableState

/** The thread top bar's members by their compiled names, for the decompiled holders that call them. */
object ThreadTopBarKt {
    /** The setter of a delegated boolean state of the top bar (`var x by remember { mutableStateOf(false) }`). */
    @JvmStatic
    fun `SelectionModeTopBar$lambda$2`(state: MutableState<Boolean>, value: Boolean) {
        state.value = value
    }
}
