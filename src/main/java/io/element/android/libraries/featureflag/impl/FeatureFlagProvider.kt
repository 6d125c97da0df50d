package io.element.android.libraries.featureflag.impl

import io.element.android.libraries.featureflag.api.Feature
import kotlinx.coroutines.flow.Flow

/**
 * One source of feature values. The service asks the providers by decreasing [priority]; the
 * first one that knows the feature ([hasFeature]) decides.
 */
interface FeatureFlagProvider {
    val priority: Int

    fun isFeatureEnabledFlow(feature: Feature): Flow<Boolean>

    fun hasFeature(feature: Feature): Boolean
}

/** A provider whose values can be changed (the labs and developer screens write here). */
interface MutableFeatureFlagProvider : FeatureFlagProvider {
    suspend fun setFeatureEnabled(feature: Feature, enabled: Boolean)
}
