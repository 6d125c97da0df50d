package io.element.android.libraries.featureflag.impl

import io.element.android.libraries.core.meta.BuildMeta
import io.element.android.libraries.featureflag.api.Feature
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf

/**
 * The app's feature flag service, handed to the screens that switch features on or off.
 * [providers] hold the values (the highest priority that knows a feature decides; with none, the
 * feature's default for this build); [featureSets] are the features the app declares.
 */
class DefaultFeatureFlagService(
    private val providers: Set<FeatureFlagProvider>,
    private val buildMeta: BuildMeta,
    private val featureSets: Set<Collection<Feature>> = emptySet(),
) {
    /** The declared features, finished ones only if [includeFinishedFeatures], labs ones only if [isInLabs]. */
    fun getAvailableFeatures(includeFinishedFeatures: Boolean = false, isInLabs: Boolean? = null): List<Feature> =
        featureSets.flatten()
            .distinctBy { it.key }
            .filter { includeFinishedFeatures || !it.isFinished }
            .filter { isInLabs == null || it.isInLabs == isInLabs }

    fun isFeatureEnabledFlow(feature: Feature): Flow<Boolean> =
        providers.filter { it.hasFeature(feature) }
            .maxByOrNull { it.priority }
            ?.isFeatureEnabledFlow(feature)
            ?: flowOf(feature.defaultValue(buildMeta))

    suspend fun isFeatureEnabled(feature: Feature): Boolean = isFeatureEnabledFlow(feature).first()

    /** Sets [feature] in the highest-priority provider that can be written; false when none can. */
    suspend fun setFeatureEnabled(feature: Feature, enabled: Boolean): Boolean {
        val provider = providers.filterIsInstance<MutableFeatureFlagProvider>()
            .filter { it.hasFeature(feature) }
            .maxByOrNull { it.priority }
            ?: return false
        provider.setFeatureEnabled(feature, enabled)
        return true
    }
}
