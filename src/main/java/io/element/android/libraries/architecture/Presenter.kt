package io.element.android.libraries.architecture

import androidx.compose.runtime.Composable

/**
 * Produces the state of a screen; the composition recomputes it when what it reads changes.
 */
interface Presenter<State> {
    @Composable
    fun present(): State
}
