package io.element.android.features.networkmonitor.impl

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import io.element.android.features.networkmonitor.api.NetworkMonitor
import io.element.android.features.networkmonitor.api.NetworkStatus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

/**
 * Follows the device's networks through the connectivity service: connected while at least one
 * network with internet access is up. A network that is up but has no validated internet access
 * marks an air-gapped environment (a local network that the app's server can still be on).
 */
class DefaultNetworkMonitor(
    context: Context,
    appCoroutineScope: CoroutineScope,
) : NetworkMonitor {
    private val connectivityManager = context.getSystemService(ConnectivityManager::class.java)
    private val networks = MutableStateFlow(activeNetworks())

    override val connectivity: StateFlow<NetworkStatus> = networks
        .map { it.toStatus() }
        .stateIn(appCoroutineScope, SharingStarted.Eagerly, networks.value.toStatus())

    override val isInAirGappedEnvironment: Flow<Boolean> = networks.map { current ->
        current.isNotEmpty() && current.values.none { it?.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED) == true }
    }

    init {
        val request = NetworkRequest.Builder()
            .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            .build()
        connectivityManager?.registerNetworkCallback(request, object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                networks.value = networks.value + (network to connectivityManager.getNetworkCapabilities(network))
            }

            override fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities) {
                networks.value = networks.value + (network to networkCapabilities)
            }

            override fun onLost(network: Network) {
                networks.value = networks.value - network
            }
        })
    }

    // The network in use now, if it reaches the internet: the callback reports the others.
    private fun activeNetworks(): Map<Network, NetworkCapabilities?> {
        val active = connectivityManager?.activeNetwork ?: return emptyMap()
        val capabilities = connectivityManager.getNetworkCapabilities(active)
        return if (capabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true) {
            mapOf(active to capabilities)
        } else {
            emptyMap()
        }
    }

    private fun Map<Network, NetworkCapabilities?>.toStatus() =
        if (isEmpty()) NetworkStatus.Disconnected else NetworkStatus.Connected
}
