/*
 * Immutable value describing one audio device by its numeric id, its type and an optional product
 * name.
 */
package io.element.android.call.api.audio

data class CallAudioDevice(
    val id: Int,
    val type: CallAudioDeviceType,
    val productName: String?,
)
