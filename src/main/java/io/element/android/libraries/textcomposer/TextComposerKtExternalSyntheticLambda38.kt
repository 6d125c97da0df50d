/*
 * Lets a no-argument handler act on one Compose MutableState: depending on classId, invoke writes
 * a fixed Boolean or null, flips a Boolean, calls a function held in the state, or wraps a held
 * media controller's visibility in PlayableState.Playable. Writes go through MutableState, so code
 * reading state.value, such as composables, sees the change. The held value's type must fit the
 * branch: a Boolean for 20, a Function0 for 7 and 14, a one-argument function for 16 and 17, and a
 * MediaPlayerControllerState for 13 and 15.
 */
package io.element.android.libraries.textcomposer

import androidx.compose.runtime.MutableState
import io.element.android.libraries.mediaviewer.impl.local.PlayableState
import io.element.android.libraries.mediaviewer.impl.local.player.MediaPlayerControllerState
import timber.log.Timber

/**
 * Shared no-argument lambda reading or updating [state]; [classId] selects the body.
 */
class TextComposerKtExternalSyntheticLambda38(
    @JvmField val classId: Int,
    @JvmField val state: MutableState<Any?>,
) : Function0<Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? {
        // Most branches return Unit; 7 returns true after calling the stored function, and 13 and
        // 15 return a Playable.
        return when (classId) {
            0 -> {
                state.value = true
                Unit
            }
            1 -> {
                state.value = null
                Unit
            }
            2 -> {
                state.value = null
                Unit
            }
            3 -> {
                state.value = false
                Unit
            }
            4 -> {
                state.value = true
                Unit
            }
            5 -> {
                state.value = true
                Unit
            }
            6 -> {
                state.value = false
                Unit
            }
            7 -> {
                (state.value as Function0<*>).invoke()
                true
            }
            8 -> {
                state.value = null
                Unit
            }
            9 -> {
                state.value = true
                Unit
            }
            10 -> {
                state.value = false
                Unit
            }
            11 -> {
                state.value = false
                Unit
            }
            12 -> {
                state.value = true
                Unit
            }
            13 -> PlayableState.Playable((state.value as MediaPlayerControllerState).isVisible)
            14 -> {
                Timber.w("Audio focus lost")
                (state.value as Function0<*>).invoke()
                Unit
            }
            15 -> PlayableState.Playable((state.value as MediaPlayerControllerState).isVisible)
            // The cast checks only that the held value is a one-argument function, not its
            // parameter type, so one expecting something other than Boolean fails only when
            // called.
            16 -> {
                (state.value as (Boolean) -> Any?).invoke(false)
                Unit
            }
            17 -> {
                (state.value as (Boolean) -> Any?).invoke(true)
                Unit
            }
            18 -> {
                state.value = false
                Unit
            }
            19 -> {
                state.value = null
                Unit
            }
            20 -> {
                // A null or non-Boolean value throws at the cast and leaves state unchanged.
                state.value = !(state.value as Boolean)
                Unit
            }
            else -> {
                // Any classId not listed, from 21 upward or negative, writes false.
                state.value = false
                Unit
            }
        }
    }
}
