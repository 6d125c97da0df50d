package io.element.android.libraries.voiceplayer.api

import io.element.android.libraries.textcomposer.model.VoiceMessagePlayerEvent

/**
 * A voice message's player as shown: whether it plays, how far it is (0 to 1) and the time shown
 * (the time played while it plays or is paused, else the message's length); [eventSink] plays or
 * pauses it.
 */
data class VoiceMessageState(
    val isPlaying: Boolean,
    val progress: Float,
    val timeMillis: Long,
    val eventSink: (VoiceMessagePlayerEvent) -> Unit,
)
