package io.element.android.features.linknewdevice.impl.screens.number.model

/** One box of the number typed: empty, or holding a digit. */
sealed interface Digit {
    data object Empty : Digit

    data class Filled(val value: Char) : Digit
}
