package io.element.android.features.networkmonitor.api

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

/**
 * Watches the device's connectivity.
 */
interface NetworkMonitor {
    val connectivity: StateFlow<NetworkStatus>

    /** True when the device runs in a network cut off from the internet. */
    val isInAirGappedEnvironment: Flow<Boolean>
}
