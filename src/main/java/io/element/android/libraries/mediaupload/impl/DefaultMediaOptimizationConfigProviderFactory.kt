package io.element.android.libraries.mediaupload.impl

import io.element.android.libraries.featureflag.impl.DefaultFeatureFlagService
import io.element.android.libraries.preferences.impl.store.DefaultSessionPreferencesStoreFactory

/**
 * What a session's media optimization settings are made from: the callers build a
 * [DefaultMediaOptimizationConfigProvider] from the session's settings store (got from
 * [sessionPreferencesStoreFactory]) and [featureFlagService].
 */
class DefaultMediaOptimizationConfigProviderFactory(
    val sessionPreferencesStoreFactory: DefaultSessionPreferencesStoreFactory,
    val featureFlagService: DefaultFeatureFlagService,
)
