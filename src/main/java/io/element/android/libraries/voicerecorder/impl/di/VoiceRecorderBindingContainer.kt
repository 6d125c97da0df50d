package io.element.android.libraries.voicerecorder.impl.di

/**
 * The voice recorder's bindings in the room graph. The recorder module itself is not among the
 * app's sources; the room graph only keeps its two factories (audio config, voice file config)
 * under this type.
 */
object VoiceRecorderBindingContainer {
    /** The factory type of the recorder's audio config and voice file config bindings. */
    class ProvidesAudioConfigMetroFactory
}
