package io.element.android.libraries.push.impl.push

import io.element.android.libraries.push.impl.store.DefaultPushDataStore

/**
 * Asks for the battery optimization banner when pushes could not be handled in time (the system
 * holds the app back), and remembers when the user dismissed it.
 */
class DefaultMutableBatteryOptimizationStore(
    private val pushDataStore: DefaultPushDataStore,
) {
    suspend fun showBatteryOptimizationBanner() = pushDataStore.setBatteryOptimizationBannerState(DefaultPushDataStore.BANNER_SHOW)

    suspend fun onOptimizationBannerDismissed() = pushDataStore.setBatteryOptimizationBannerState(DefaultPushDataStore.BANNER_DISMISSED)

    suspend fun reset() = pushDataStore.setBatteryOptimizationBannerState(DefaultPushDataStore.BANNER_INIT)
}
