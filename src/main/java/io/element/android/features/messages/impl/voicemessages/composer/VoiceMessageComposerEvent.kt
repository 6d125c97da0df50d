/*
 * The four actions the composer's voice message part handles: recorder and player events are
 * wrapped, while send and delete act on the finished recording.
 */
package io.element.android.features.messages.impl.voicemessages.composer

import io.element.android.libraries.textcomposer.model.VoiceMessagePlayerEvent
import io.element.android.libraries.textcomposer.model.VoiceMessageRecorderEvent

/** Events of the composer's voice message part. */
sealed interface VoiceMessageComposerEvent {
    data class RecorderEvent(val event: VoiceMessageRecorderEvent) : VoiceMessageComposerEvent

    data class PlayerEvent(val event: VoiceMessagePlayerEvent) : VoiceMessageComposerEvent

    data object SendVoiceMessage : VoiceMessageComposerEvent

    data object DeleteVoiceMessage : VoiceMessageComposerEvent
}
