/*
 * Zero-argument callbacks that read or reset a captured MutableState and pass a value on to a
 * captured callback, with the branch chosen by classId. Most branches return Unit, but branch 8
 * returns the callback's result cast to Boolean.
 */
package io.element.android.features.roomdetails.impl

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue

import io.element.android.features.login.impl.screens.loginpassword.LoginPasswordEvent
import io.element.android.libraries.preferences.api.store.VideoCompressionPreset

/**
 * Callbacks that forward the value held in [state] to [callback]; [classId] selects which one runs.
 */
class RoomDetailsViewKtExternalSyntheticLambda63(
    val callback: Function1<Any?, Any?>,
    val state: MutableState<Any?>,
    val classId: Int,
) : Function0<Any?> {

    override fun invoke(): Any? {
        when (classId) {
            0 -> {
                // The state is cleared before the Edit action is sent, so the state already holds
                // false while the callback runs.
                state.value = false
                callback.invoke(RoomDetailsAction.Edit)
                return Unit
            }
            1 -> {
                state.value = ""
                callback.invoke(LoginPasswordEvent.SetLogin(""))
                return Unit
            }
            2 -> {
                // The casts assume the state holds the matching type; otherwise ClassCastException
                // is thrown before the callback runs.
                callback.invoke(state.value as VideoCompressionPreset)
                return Unit
            }
            3 -> {
                // Blank text sends nothing, and other text is trimmed, so "  room " is sent as
                // "room" while "   " is dropped.
                if (!(state.value as String).isBlank()) {
                    callback.invoke((state.value as String).trim())
                }
                return Unit
            }
            4 -> {
                callback.invoke(state.value as VideoCompressionPreset)
                return Unit
            }
            5 -> {
                callback.invoke(state.value as String)
                return Unit
            }
            6 -> {
                callback.invoke(state.value as Boolean)
                return Unit
            }
            7 -> {
                callback.invoke(state.value as Boolean)
                return Unit
            }
            8 -> {
                // Only the plain text of the TextFieldValue is sent, and the callback's result
                // must be a Boolean or the cast fails.
                return callback.invoke((state.value as TextFieldValue).annotatedString.text) as Boolean
            }
            else -> {
                callback.invoke((state.value as TextFieldValue).annotatedString.text)
                return Unit
            }
        }
    }
}
