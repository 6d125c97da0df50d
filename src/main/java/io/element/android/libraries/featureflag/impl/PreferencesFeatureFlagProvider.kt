/*
 * Keeps the feature values the user sets as booleans in one preferences store, keyed by feature
 * key, and answers for every feature, falling back to the build's default when no value was
 * stored.
 */
package io.element.android.libraries.featureflag.impl

import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import io.element.android.libraries.core.meta.BuildMeta
import io.element.android.libraries.featureflag.api.Feature
import io.element.android.libraries.preferences.impl.store.DefaultPreferencesDataStoreFactory
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

/**
 * Feature values the user set, kept in the "elementx_featureflag" preferences, one boolean per
 * feature key; a feature never set takes its default for this build.
 */
class PreferencesFeatureFlagProvider(
    private val buildMeta: BuildMeta,
    preferenceDataStoreFactory: DefaultPreferencesDataStoreFactory,
) : MutableFeatureFlagProvider {
    private val store = preferenceDataStoreFactory.create("elementx_featureflag")

    override val priority: Int = MEDIUM_PRIORITY

    override suspend fun setFeatureEnabled(feature: Feature, enabled: Boolean) {
        // The edit makes the store's data emit again, so each flow from isFeatureEnabledFlow for
        // this feature picks up the new value.
        store.edit { preferences -> preferences[booleanPreferencesKey(feature.key)] = enabled }
    }

    /**
     * An edit to any key re-emits the whole preferences, so distinctUntilChanged drops the repeats
     * and collectors see only changes to this feature's value.
     */
    override fun isFeatureEnabledFlow(feature: Feature): Flow<Boolean> =
        store.data
            .map { preferences -> preferences[booleanPreferencesKey(feature.key)] ?: feature.defaultValue(buildMeta) }
            .distinctUntilChanged()

    /**
     * Because this is true for every feature, the service picks this provider for any feature
     * unless a provider with a priority above 50 also has it.
     */
    override fun hasFeature(feature: Feature): Boolean = true

    companion object {
        const val MEDIUM_PRIORITY = 50
    }
}
