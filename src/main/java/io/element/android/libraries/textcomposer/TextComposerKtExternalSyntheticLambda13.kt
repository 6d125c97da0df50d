/*
 * Pairs a tactile cue with a voice-recording command; the object holds only its three captured
 * values, and each call performs one haptic feedback before sending one recorder event.
 */
package io.element.android.libraries.textcomposer

import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.hapticfeedback.PlatformHapticFeedback
import io.element.android.libraries.textcomposer.model.VoiceMessageRecorderEvent

/**
 * Performs haptic feedback, then starts ([classId] 0) or stops the voice message recording.
 */
class TextComposerKtExternalSyntheticLambda13(
    @JvmField val onVoiceRecorderEvent: (VoiceMessageRecorderEvent) -> Unit,
    @JvmField val hapticFeedback: HapticFeedback,
    @JvmField val classId: Int,
) : Function0<Any?> {
    /**
     * The feedback cast needs a PlatformHapticFeedback; any other implementation throws before the
     * event is sent.
     */
    override fun invoke(): Any? {
        // Only 0 sends Start; every other classId, negative or large, sends Stop.
        return when (classId) {
            0 -> {
                (hapticFeedback as PlatformHapticFeedback).performHapticFeedback(HapticFeedbackType(0))
                onVoiceRecorderEvent.invoke(VoiceMessageRecorderEvent.Start)
                Unit
            }
            else -> {
                (hapticFeedback as PlatformHapticFeedback).performHapticFeedback(HapticFeedbackType(0))
                onVoiceRecorderEvent.invoke(VoiceMessageRecorderEvent.Stop)
                Unit
            }
        }
    }
}
