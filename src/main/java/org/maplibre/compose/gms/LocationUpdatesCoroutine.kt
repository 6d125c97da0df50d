/*
 * Feeds LocationEvent values into a producer channel from the Play Services fused client or from a
 * fallback Android provider. The fused path first sends the last known fix, then registers a
 * listener and stays open until the producer closes. The fallback path reports a denied permission
 * as Unavailable, otherwise relays the provider flow, then closes the channel and cancels the
 * given scope.
 */
package org.maplibre.compose.gms

import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LastLocationRequest
import com.google.android.gms.location.LocationListener
import com.google.android.gms.tasks.Task
import java.util.concurrent.Executor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.retryWhen
import kotlinx.coroutines.tasks.await
import org.maplibre.compose.location.AndroidLocationProvider
import org.maplibre.compose.location.LocationEvent
import org.maplibre.compose.location.LocationPermission
import org.maplibre.compose.location.LocationRequest
import org.maplibre.compose.location.LocationUnavailableReason

internal suspend fun ProducerScope<LocationEvent>.produceLocationUpdates(
    provider: FusedLocationProvider,
    request: LocationRequest,
) {
    sendLastLocation(provider)
    collectLocationUpdates(provider, request, provider.locationClient, provider.executor)
}

internal suspend fun ProducerScope<LocationEvent>.sendLastLocation(provider: FusedLocationProvider) {
    provider.locationClient
        .getLastLocation(
            LastLocationRequest
                .Builder()
                .setMaxUpdateAgeMillis(Long.MAX_VALUE)
                .build(),
        ).await()
        ?.let { location ->
            channel.trySend(location.asMaplibreLocationUpdate())
        }
}

internal suspend fun ProducerScope<LocationEvent>.collectLocationUpdates(
    provider: FusedLocationProvider,
    request: LocationRequest,
    locationClient: FusedLocationProviderClient,
    executor: Executor,
) {
    val listener = LocationListener { location -> trySend(location.asMaplibreLocationUpdate()) }
    // Stays null if requestLocationUpdates throws, so the finally block then skips removing the
    // listener.
    var promise: Task<Void>? = null
    try {
        promise = locationClient.requestLocationUpdates(request.asGmsLocationRequest(), executor, listener)
        // Awaiting the registration makes its failure throw here instead of being lost during
        // awaitClose.
        promise.await()
        awaitClose()
    } finally {
        // Unregister the listener once the registration task has settled
        promise?.addOnCompleteListener(executor) { provider.locationClient.removeLocationUpdates(listener) }
    }
}

internal suspend fun ProducerScope<LocationEvent>.emitPermissionState(permission: LocationPermission) {
    if (permission !is LocationPermission.Granted) {
        send(LocationEvent.Unavailable(reason = LocationUnavailableReason.PermissionDenied))
    }
}

internal suspend fun ProducerScope<LocationEvent>.forwardFallbackUpdates(
    permission: LocationPermission,
    provider: AndroidLocationProvider,
    request: LocationRequest,
    scope: CoroutineScope,
) {
    if (permission !is LocationPermission.Granted) {
        emitPermissionState(permission)
        return
    }
    provider.updates(request)
        .flowOn(Dispatchers.Main.immediate)
        .retryWhen { cause, _ -> cause !is SecurityException }
        .collect { send(it) }
    // Reached only when the fallback flow completes without throwing.
    scope.closeLocationFlow(this)
}

internal fun CoroutineScope.closeLocationFlow(coroutine: ProducerScope<LocationEvent>) {
    // Closing the channel ends the consumer's flow, then the receiver scope is cancelled.
    coroutine.close()
    cancel()
}
