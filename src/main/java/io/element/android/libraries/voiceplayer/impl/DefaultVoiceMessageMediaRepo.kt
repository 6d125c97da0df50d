package io.element.android.libraries.voiceplayer.impl

/**
 * The voice message media repository. No file calls a member of it yet: only the type of its
 * graph factory is named, by the slot that the native call entry point's merged factory (its
 * scope-first form) reads it from.
 */
class DefaultVoiceMessageMediaRepo {
    interface Factory {
        class Impl : Factory
    }
}
