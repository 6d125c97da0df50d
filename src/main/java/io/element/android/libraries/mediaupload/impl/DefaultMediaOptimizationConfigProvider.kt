package io.element.android.libraries.mediaupload.impl

import io.element.android.libraries.featureflag.impl.DefaultFeatureFlagService
import io.element.android.libraries.preferences.api.store.VideoCompressionPreset
import io.element.android.libraries.preferences.impl.store.DefaultSessionPreferencesStore

/**
 * Gives the media optimization settings of one session. The session store holds no optimization
 * setting yet, so every session gets the defaults: images compressed, videos at standard quality.
 */
class DefaultMediaOptimizationConfigProvider(
    private val sessionPreferencesStore: DefaultSessionPreferencesStore,
    private val featureFlagService: DefaultFeatureFlagService,
) {
    suspend fun get(): MediaOptimizationConfig = MediaOptimizationConfig(
        compressImages = true,
        videoCompressionPreset = VideoCompressionPreset.STANDARD,
    )

    suspend fun provide(): MediaOptimizationConfig = get()
}
