/*
 * Writes a Boolean MutableState when invoked with no arguments and returns Unit. Variant 0 copies
 * enabled into the state and variant 1 inverts the current value. Every other variant, including
 * any number above 5, sets the state to true.
 */
package io.element.android.call.ui

import androidx.compose.runtime.MutableState

// Updates a boolean state; every variant except 0 only acts when enabled.
class HeroSpotlightLambda4(
    val enabled: Boolean,
    val mutableState: MutableState<Boolean>,
    val variant: Int,
) : Function0<Any?> {

    override fun invoke(): Any? {
        val variant = this.variant
        val unit = Unit
        val mutableState = this.mutableState
        val enabled = this.enabled
        when (variant) {
            0 -> {
                // Unlike the other branches, this one writes even when enabled is false, so it can
                // clear the state.
                mutableState.value = enabled
                return unit
            }
            1 -> {
                if (enabled) {
                    // With enabled false the state is left alone; otherwise each call inverts it,
                    // for example false, true, false over three calls starting from true.
                    mutableState.value = !mutableState.value
                }
                return unit
            }
            2 -> {
                if (enabled) {
                    mutableState.value = true
                }
                return unit
            }
            3 -> {
                if (enabled) {
                    mutableState.value = true
                }
                return unit
            }
            4 -> {
                if (enabled) {
                    mutableState.value = true
                }
                return unit
            }
            5 -> {
                if (enabled) {
                    mutableState.value = true
                }
                return unit
            }
            else -> {
                if (enabled) {
                    mutableState.value = true
                }
                return unit
            }
        }
    }
}
