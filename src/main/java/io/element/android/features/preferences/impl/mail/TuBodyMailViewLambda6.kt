/*
 * Writes a value chosen by classId into one shared MutableState, so a single class can serve many
 * buttons that show, hide or retarget a picker or dialog.
 */
package io.element.android.features.preferences.impl.mail

import androidx.compose.runtime.MutableState
import io.element.android.features.preferences.impl.privacy.PrivacyPickerTarget

class TuBodyMailViewLambda6(
    val classId: Int,
    val state: MutableState<*>,
) : () -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        // The cast is unchecked, so no branch checks that the written type matches what readers of
        // the state expect.
        val target = state as MutableState<Any?>
        when (classId) {
            0 -> target.value = false
            1 -> {
                // The toggle needs a Boolean already in the state; null or any other type makes
                // this cast fail.
                val current = target.value as Boolean
                target.value = !current
            }
            2 -> target.value = true
            3 -> target.value = false
            4 -> target.value = false
            5 -> target.value = false
            6 -> target.value = true
            7 -> target.value = true
            8 -> target.value = true
            9 -> target.value = true
            10 -> target.value = true
            11 -> target.value = false
            12 -> target.value = true
            13 -> target.value = true
            14 -> target.value = false
            15 -> target.value = false
            16 -> target.value = true
            17 -> target.value = false
            18 -> target.value = true
            19 -> target.value = false
            // Ids 20 to 23 all clear the state to null.
            20 -> target.value = null
            21 -> target.value = null
            22 -> target.value = null
            23 -> target.value = null
            // Ids 24 to 28 select specific targets, and every unmatched id, such as 29 or -1,
            // falls through to AVATAR.
            24 -> target.value = PrivacyPickerTarget.NOTIFICATION_PREVIEW
            25 -> target.value = PrivacyPickerTarget.ONLINE
            26 -> target.value = PrivacyPickerTarget.LAST_SEEN
            27 -> target.value = PrivacyPickerTarget.CALLS
            28 -> target.value = PrivacyPickerTarget.FRIEND_REQUESTS
            else -> target.value = PrivacyPickerTarget.AVATAR
        }
    }
}
