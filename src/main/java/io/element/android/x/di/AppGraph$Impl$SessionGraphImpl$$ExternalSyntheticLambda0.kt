package io.element.android.x.di

import dev.zacsweers.metro.Provider

/**
 * Hands the inner graphs the app-graph bindings that have no provider field, only a getter that
 * builds a new object on each read: ids 2, 3, 5 and 6 give the audio focus (media viewer, local
 * media renderer, voice messages), ids 7 and 8 the UnifiedPush API factory (push tests).
 */
class `AppGraph$Impl$SessionGraphImpl$$ExternalSyntheticLambda0`(
    private val appGraphImpl: AppGraph.Impl,
    private val id: Int,
) : Provider<Any> {
    override fun invoke(): Any = when (id) {
        7, 8 -> appGraphImpl.defaultUnifiedPushApiFactory
        else -> appGraphImpl.defaultAudioFocus
    }
}
