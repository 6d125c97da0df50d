/*
 * Turns the platform location manager's callbacks into a cold flow of UserLocationState. Each
 * collector gets one state up front, then one per update, and cancelling the collection
 * unregisters the listener.
 */
package io.element.android.features.location.impl.common.userlocation

import android.annotation.SuppressLint
import android.content.Context
import android.location.LocationListener
import android.location.LocationManager
import android.os.Looper
import io.element.android.features.location.api.Location
import io.element.android.features.location.impl.common.permissions.DefaultPermissionsPresenter
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

/**
 * Follows the device's location through the platform's location manager: the last known fix
 * first, then each new one, from every enabled provider. Without the permission it stays null.
 */
class DefaultUserLocationStateFactory {
    @SuppressLint("MissingPermission")
    fun create(context: Context): Flow<UserLocationState> = callbackFlow {
        val manager = context.getSystemService(LocationManager::class.java)
        // With no manager or no permission, a single null state is sent and the flow then stays
        // open with no further values until cancelled.
        if (manager == null || !DefaultPermissionsPresenter.isGranted(context)) {
            trySend(UserLocationState(null))
            awaitClose()
            return@callbackFlow
        }
        val providers = manager.getProviders(true)
        // Of the providers' cached fixes, the newest by time wins; with none cached, a null
        // location is sent first.
        val last = providers.mapNotNull { manager.getLastKnownLocation(it) }.maxByOrNull { it.time }
        trySend(UserLocationState(last?.toLocation()))
        val listener = LocationListener { trySend(UserLocationState(it.toLocation())) }
        // One listener is registered per enabled provider, with a 5000 ms minimum interval and a 5
        // m minimum distance, on the main looper. Updates from different providers therefore
        // interleave in the same flow.
        providers.forEach { manager.requestLocationUpdates(it, 5_000L, 5f, listener, Looper.getMainLooper()) }
        awaitClose { manager.removeUpdates(listener) }
    }

    /**
     * Accuracy is kept only when the fix reports one, otherwise it is null.
     */
    private fun android.location.Location.toLocation() = Location(latitude, longitude, if (hasAccuracy()) accuracy else null)
}
