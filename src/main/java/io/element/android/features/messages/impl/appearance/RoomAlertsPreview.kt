package io.element.android.features.messages.impl.appearance

import android.media.Ringtone
import androidx.compose.runtime.MutableState

/**
 * Stops the sound preview that [state] holds (a [Ringtone], or null when none plays) and clears
 * it, as the alerts screen does when it leaves or another preview starts.
 */
fun stopPreview(state: MutableState<*>) {
    (state.value as Ringtone?)?.stop()
    @Suppress("UNCHECKED_CAST")
    (state as MutableState<Ringtone?>).value = null
}
