/*
 * Ties the service's lifetime to two coroutines in the app-wide scope, with the coordinator as
 * their shared state. A watcher prunes expired shares and refreshes the notification count. A
 * collector pushes each measured fix to the shares and restarts its platform subscription whenever
 * the minimum distance preference changes. Each job is launched at most once per instance, on the
 * first start command that finds it unset, and both are cancelled in onDestroy.
 */
package io.element.android.features.location.impl.live.service

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.location.LocationManager
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat
import io.element.android.features.location.api.Location
import io.element.android.features.location.impl.common.permissions.DefaultPermissionsPresenter
import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import io.element.android.libraries.preferences.impl.store.DefaultAppPreferencesStore
import io.element.android.services.appnavstate.impl.DefaultAppForegroundStateService
import io.element.android.x.di.AppGraph.Impl
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import org.maplibre.compose.gms.forwardFallbackUpdates
import org.maplibre.compose.location.AndroidLocationProvider
import org.maplibre.compose.location.LocationEvent
import org.maplibre.compose.location.LocationPermission
import org.maplibre.compose.location.LocationRequest
import org.maplibre.spatialk.units.International
import ua.tubody.messenger.R
import okio.SegmentedByteStringMerged as _SegmentedByteString

/**
 * The foreground service that keeps this device's live location shares alive while the app is
 * in the background. It shows an ongoing notification (its number: the rooms shared to), hands
 * the device's locations from the platform's location manager, each at least the minimum
 * distance of the settings from the one before, to the shares, checks every minute whether the
 * shares ran out, and stops itself when none is left.
 */
class LiveLocationSharingService : Service() {
    /**
     * Read at the top of onStartCommand, so it must be set by then; an unset lateinit throws when
     * read.
     */
    lateinit var coordinator: LiveLocationSharingCoordinator

    /** Set by the graph; the notification below is built here. */
    lateinit var notificationCreator: Any
    lateinit var appPreferencesStore: DefaultAppPreferencesStore
    lateinit var appForegroundStateService: DefaultAppForegroundStateService
    lateinit var coroutineDispatchers: CoroutineDispatchers
    lateinit var appCoroutineScope: CoroutineScope

    /**
     * Non-null while the expiry loop runs; checked in onStartCommand so repeated start commands do
     * not launch a second loop.
     */
    private var watchJob: Job? = null
    private var locationJob: Job? = null

    override fun onCreate() {
        super.onCreate()
        (_SegmentedByteString.bindings(this, Impl::class.java) as Impl).inject(this)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Called on every start command before any job is launched. The number is the count of
        // shares left after pruning expired ones.
        startForeground(NOTIFICATION_ID, buildNotification(coordinator.removeExpired().size))
        if (watchJob == null) {
            watchJob = appCoroutineScope.launch(coroutineDispatchers.computation) {
                while (isActive) {
                    // Each pass prunes expired shares. For example, two rooms where one has run
                    // out leave a size of 1, which becomes the notification number.
                    val shares = coordinator.removeExpired()
                    if (shares.isEmpty()) {
                        // stopSelf leads to onDestroy, which cancels this job; the break ends the
                        // loop without waiting for that.
                        stopSelf()
                        break
                    }
                    getSystemService(NotificationManager::class.java)?.notify(NOTIFICATION_ID, buildNotification(shares.size))
                    // Waits 60000 ms between checks. The coordinator also prunes on its own
                    // sendLocation and isSharing calls, so expiry is not only seen here.
                    delay(CHECK_INTERVAL_MILLIS)
                }
            }
        }
        if (locationJob == null) {
            locationJob = appCoroutineScope.launch(coroutineDispatchers.io) {
                // collectLatest cancels the running location subscription when a new distance
                // arrives, so only one subscription is active at a time.
                appPreferencesStore.getLiveLocationMinimumDistanceUpdateFlow().collectLatest { distance ->
                    val permission = if (DefaultPermissionsPresenter.isGranted(this@LiveLocationSharingService)) LocationPermission.Granted else LocationPermission.Denied
                    // The permission and the provider are taken once per distance value and stay
                    // fixed for that subscription.
                    val provider = AndroidLocationProvider(getSystemService(LOCATION_SERVICE) as LocationManager)
                    channelFlow<LocationEvent> { forwardFallbackUpdates(permission, provider, LocationRequest(minDistanceMeters = distance.toFloat()), this) }
                        .collect { event ->
                            if (event is LocationEvent.Measured) {
                                // Only Measured events carry a position; other events are ignored.
                                // Accuracy, when present, is converted to meters as a Float.
                                val measurement = event.measurement
                                coordinator.sendLocation(
                                    Location(measurement.position.latitude, measurement.position.longitude, measurement.accuracy?.toFloat(International.Meters)),
                                )
                            }
                        }
                }
            }
        }
        // START_STICKY asks the system to recreate the service after it is killed. onStartCommand
        // then runs again, possibly with a null intent, which this code does not read.
        return START_STICKY
    }

    override fun onDestroy() {
        // Cancelling is needed because the jobs run in the app-wide scope, which outlives this
        // service.
        watchJob?.cancel()
        watchJob = null
        locationJob?.cancel()
        locationJob = null
        super.onDestroy()
    }

    /**
     * Started only, never bound; returning null refuses binding.
     */
    override fun onBind(intent: Intent?): IBinder? = null

    private fun buildNotification(roomCount: Int) = run {
        // Notification channels exist from API 26 on. Creating one that already exists only
        // updates its name, so doing it on every build keeps a single channel.
        if (Build.VERSION.SDK_INT >= 26) {
            getSystemService(NotificationManager::class.java)?.createNotificationChannel(
                NotificationChannel(CHANNEL_ID, getString(R.string.common_location_sharing), NotificationManager.IMPORTANCE_LOW)
            )
        }
        // setNumber carries the room count. setOngoing keeps the notification from being swiped
        // away while sharing.
        NotificationCompat.Builder(this, CHANNEL_ID)
            .setSmallIcon(android.R.drawable.ic_menu_mylocation)
            .setContentTitle(getString(R.string.screen_advanced_settings_live_location_section_title))
            .setNumber(roomCount)
            .setOngoing(true)
            .build()
    }

    private companion object {
        /**
         * One fixed id for both startForeground and notify, so each refresh replaces the same
         * notification.
         */
        const val NOTIFICATION_ID = 0x4c4c
        const val CHANNEL_ID = "live_location_sharing"
        const val CHECK_INTERVAL_MILLIS = 60_000L
    }
}
