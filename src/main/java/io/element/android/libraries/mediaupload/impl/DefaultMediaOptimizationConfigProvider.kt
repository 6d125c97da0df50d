package io.element.android.libraries.mediaupload.impl

import io.element.android.libraries.featureflag.impl.DefaultFeatureFlagService
import io.element.android.libraries.preferences.impl.store.DefaultSessionPreferencesStore
import kotlinx.coroutines.flow.first

/**
 * Gives the media optimization settings of one session, as its settings store holds them (images
 * compressed and videos at standard quality until the user changes them in the media settings).
 */
class DefaultMediaOptimizationConfigProvider(
    private val sessionPreferencesStore: DefaultSessionPreferencesStore,
    private val featureFlagService: DefaultFeatureFlagService,
) {
    suspend fun get(): MediaOptimizationConfig = MediaOptimizationConfig(
        compressImages = sessionPreferencesStore.doesCompressMedia().first(),
        videoCompressionPreset = sessionPreferencesStore.getVideoCompressionPreset().first(),
    )

    suspend fun provide(): MediaOptimizationConfig = get()
}
