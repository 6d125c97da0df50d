/*
 * Turns the platform location manager's callbacks into a flow of location events for one request.
 * Each collection picks a provider, reports it as unavailable if disabled, sends any last known
 * fix, then listens for new fixes on the main looper until the collector cancels.
 */
package org.maplibre.compose.location

import android.annotation.SuppressLint
import android.location.LocationListener
import android.location.LocationManager
import android.os.Looper
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import org.maplibre.compose.gms.asMaplibreLocationUpdate

/**
 * Location updates from the platform's [LocationManager] (used where the fused provider of Play
 * services is not there). Without the permission the flow fails with a [SecurityException].
 */
class AndroidLocationProvider(
    private val locationManager: LocationManager,
) {
    @SuppressLint("MissingPermission")
    fun updates(request: LocationRequest): Flow<LocationEvent> = callbackFlow {
        // High accuracy means GPS; otherwise the network provider.
        val provider = if (request.highAccuracy) LocationManager.GPS_PROVIDER else LocationManager.NETWORK_PROVIDER
        if (!locationManager.isProviderEnabled(provider)) {
            send(LocationEvent.Unavailable(LocationUnavailableReason.ProviderDisabled))
        }
        locationManager.getLastKnownLocation(provider)?.let { trySend(it.asMaplibreLocationUpdate()) }
        // The listener runs outside any coroutine, so it uses trySend, which never suspends.
        val listener = LocationListener { location -> trySend(location.asMaplibreLocationUpdate()) }
        locationManager.requestLocationUpdates(
            provider,
            request.interval.inWholeMilliseconds,
            request.minDistanceMeters,
            listener,
            Looper.getMainLooper(),
        )
        // Keeps the flow open until the collector cancels, then unregisters the listener.
        awaitClose { locationManager.removeUpdates(listener) }
    }
}
