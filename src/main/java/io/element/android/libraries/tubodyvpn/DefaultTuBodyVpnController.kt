/*
 * Runs one WireGuard tunnel for the current session and publishes its state through a single
 * snapshot flow. start checks access, registers the device key with the VPN service, builds a
 * config from the service's answer, brings the tunnel up through the Go backend and launches
 * monitor. monitor samples peer statistics every second to derive connection state and transfer
 * rates, refreshes an ongoing notification, restarts a stale tunnel and stops it when it can't
 * recover. One mutex serializes start, restartTunnel and stop, and stopLocked expects it to be
 * held already. session must be set before start, or start fails with UNKNOWN.
 */
package io.element.android.libraries.tubodyvpn

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import androidx.core.app.NotificationChannelCompat
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import com.wireguard.android.backend.Backend
import com.wireguard.android.backend.GoBackend
import com.wireguard.android.backend.Tunnel
import com.wireguard.config.Config
import com.wireguard.config.Interface
import com.wireguard.config.Peer
import com.wireguard.crypto.Key
import io.element.android.libraries.tubodymail.TuBodyJmapClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import timber.log.Timber
import ua.tubody.messenger.R
import java.util.concurrent.atomic.AtomicInteger
import kotlin.math.max

/**
 * appScope outlives the scope given to start: the monitor job, disconnect and the notification's
 * disconnect action all run in it, so the tunnel is still watched after the caller's scope ends.
 */
class DefaultTuBodyVpnController(
    val context: Context,
    val appScope: CoroutineScope,
) {
    val api = HttpTuBodyVpnApi()

    // Holds the per-session WireGuard key pairs.
    val keyStore = TuBodyJmapClient(context, 29)

    /**
     * start and monitor measure all timing through this function; only the notification throttle
     * reads System.currentTimeMillis directly.
     */
    val clock: () -> Long = System::currentTimeMillis

    /**
     * Starts disconnected, with zeroed traffic and no server or tunnel address. Every later change
     * goes through update with copy, so start, monitor and stop each replace only the fields they
     * own.
     */
    val _snapshot = MutableStateFlow(
        TuBodyVpnSnapshot(`TuBodyVpnConnection$Disconnected`.INSTANCE, null, TuBodyVpnTraffic(), null)
    )
    val snapshot: StateFlow<TuBodyVpnSnapshot> = _snapshot.asStateFlow()

    /**
     * Lazy, so the Go backend is created only when a start, stop or monitor tick first needs it.
     */
    val backend: Backend by lazy { GoBackend(context) }

    val notifier: TuBodyVpnNotifier by lazy { TuBodyVpnNotifier(context) }

    /**
     * Not reentrant: code that already holds it calls stopLocked, never stop, or it would wait on
     * itself.
     */
    val mutex = Mutex()

    /** Number of currently available underlying (non-VPN) internet networks. */
    val underlyingNetworks = AtomicInteger(0)

    /**
     * The same tunnel object is passed to every backend call, so state, statistics and changes all
     * refer to one tunnel.
     */
    val tunnel = TuTunnel(this)

    /**
     * Kept for restartTunnel; null means there is nothing to restart.
     */
    var activeConfig: Config? = null
    /**
     * The peer key used to look up statistics; while it is null, monitor sees no traffic and no
     * handshake.
     */
    var serverKey: Key? = null
    /**
     * Must be non-null before start, which otherwise fails with UNKNOWN; currentStopReason returns
     * null without it.
     */
    var session: DefaultTuBodyVpnRepository? = null
    /**
     * stopLocked cancels this job unless the stop came from the monitor itself.
     */
    var monitorJob: Job? = null
    /**
     * Set only after registration succeeds, so stopLocked unregisters only a callback that was
     * registered.
     */
    var networkCallback: ConnectivityManager.NetworkCallback? = null

    /** True while a tunnel state change is being applied internally (stop / restart). */
    @Volatile var internalTransition = false

    /** Whether the user wants the tunnel up. */
    @Volatile var wantUp = false

    /**
     * Stops the tunnel first, then asks the service to forget the device, then removes both stored
     * key entries of the session so the next register creates a new pair. Any failure ends up in
     * the Result; if the service call throws, the keys stay stored.
     */
    suspend fun forgetDevice(repository: DefaultTuBodyVpnRepository): Result<Unit> =
        runCatching {
            stop(`TuBodyVpnConnection$Disconnected`.INSTANCE, false)
            withContext(Dispatchers.IO) { api.forgetDevice(repository.token()) }
            val sessionId = repository.matrixClient.sessionId
            // Drop the stored key pair of this session.
            (keyStore.baseUrl as SharedPreferences).edit()
                .remove(TuBodyJmapClient.slot(sessionId.value) + ".priv")
                .remove(TuBodyJmapClient.slot(sessionId.value) + ".pub")
                .apply()
        }

    /**
     * Returns the reason why the account can no longer hold the connection (device revoked,
     * access withdrawn, quota exhausted), else null. Any error also gives null.
     */
    suspend fun currentStopReason(): TuBodyVpnFailure? {
        val session = this.session ?: return null
        return runCatching {
            val account = api.me(session.token())
            val device = account.currentDevice
            when {
                // The device is checked before access, so a revoked device whose quota is also
                // exhausted reports DEVICE_REVOKED. A missing current device counts as revoked.
                device == null || device.revokedAtMillis != null -> TuBodyVpnFailure.DEVICE_REVOKED
                account.access == TuBodyVpnAccess.NOT_ALLOWED -> TuBodyVpnFailure.NOT_ALLOWED
                account.access == TuBodyVpnAccess.SERVICE_DISABLED -> TuBodyVpnFailure.SERVICE_DISABLED
                account.access == TuBodyVpnAccess.QUOTA_EXCEEDED -> TuBodyVpnFailure.QUOTA_EXCEEDED
                else -> null
            }
        }.getOrNull()
    }

    /** Replaces a generic failure with the account's own stop reason, if there is one. */
    suspend fun checkAccountAfterFailure() {
        // Without a reason from the account, the Failed state already set (NETWORK or
        // NO_HANDSHAKE) stays as it is.
        val reason = currentStopReason() ?: return
        _snapshot.update { it.copy(connection = `TuBodyVpnConnection$Failed`(reason)) }
    }

    /**
     * Brings the tunnel up at the user's request and returns at once; the work runs in [scope] on
     * the IO dispatcher and shows in [snapshot]. An [account] just fetched that has no access fails
     * at once with its reason. Otherwise the device's key is registered with the VPN service of
     * the session's repository ([session], handed over by the session), the tunnel comes up with
     * the config the service gives, and [monitor] watches it. Any failure stops it again, with
     * the reason the service gave.
     */
    fun start(scope: CoroutineScope, account: TuBodyVpnAccount?) {
        // Waits behind any stop or restart in progress. A second start queued here sees wantUp
        // already true and returns, unless the first one failed and cleared it.
        scope.launch(Dispatchers.IO) {
            mutex.withLock {
                // A start while the tunnel is already wanted up changes nothing.
                if (wantUp) return@withLock
                // A null account was not fetched and is not refused; only these three access
                // values refuse at once.
                val refusal = when (account?.access) {
                    TuBodyVpnAccess.NOT_ALLOWED -> TuBodyVpnFailure.NOT_ALLOWED
                    TuBodyVpnAccess.SERVICE_DISABLED -> TuBodyVpnFailure.SERVICE_DISABLED
                    TuBodyVpnAccess.QUOTA_EXCEEDED -> TuBodyVpnFailure.QUOTA_EXCEEDED
                    else -> null
                }
                val repository = session
                // No session and no refusal gives Failed(UNKNOWN).
                if (refusal != null || repository == null) {
                    _snapshot.update { it.copy(connection = `TuBodyVpnConnection$Failed`(refusal ?: TuBodyVpnFailure.UNKNOWN)) }
                    return@withLock
                }
                // Set before any network work so a queued start returns. A failure below clears it
                // again through stopLocked.
                wantUp = true
                _snapshot.update { it.copy(connection = `TuBodyVpnConnection$Preparing`.INSTANCE) }
                try {
                    val registration = register(repository)
                    // Read after register, so a key pair that register re-created for a revoked
                    // device is the one the interface uses.
                    val keyPair = keyStore.getOrCreate(repository.matrixClient.sessionId.value)
                    val tunnelConfig = registration.config
                    // Addresses, DNS servers and allowed IPs are joined with commas because the
                    // builder's parse methods take comma-separated text. Empty DNS leaves the
                    // interface without DNS servers, and a parse error lands in the catch below as
                    // UNKNOWN.
                    val config = Config.Builder()
                        .setInterface(
                            Interface.Builder()
                                .setKeyPair(keyPair)
                                .parseAddresses(tunnelConfig.addresses.joinToString(","))
                                .apply { if (tunnelConfig.dns.isNotEmpty()) parseDnsServers(tunnelConfig.dns.joinToString(",")) }
                                .setMtu(tunnelConfig.mtu)
                                .build(),
                        )
                        .addPeer(
                            Peer.Builder()
                                .parsePublicKey(tunnelConfig.serverPublicKey)
                                .parseEndpoint(tunnelConfig.endpoint)
                                .parseAllowedIPs(tunnelConfig.allowedIps.joinToString(","))
                                .setPersistentKeepalive(tunnelConfig.persistentKeepalive)
                                .build(),
                        )
                        .build()
                    // Raised only around the backend call and restored in finally, even when
                    // bringing the tunnel up throws.
                    internalTransition = true
                    try {
                        backend.setState(tunnel, Tunnel.State.UP, config)
                    } finally {
                        internalTransition = false
                    }
                    activeConfig = config
                    serverKey = Key.fromBase64(tunnelConfig.serverPublicKey)
                    // The tunnel address is the first configured address, or null when the service
                    // gave none.
                    _snapshot.update { it.copy(server = registration.server, tunnelAddress = tunnelConfig.addresses.firstOrNull()) }
                    // Resets the network count to zero; onAvailable then counts the networks that
                    // are present.
                    registerNetworkCallback()
                    // Taken after the tunnel is up; monitor measures the 30 s first-handshake
                    // window and the handshake cutoff from it.
                    val startedAt = clock()
                    // Launched in appScope, not in scope, so monitoring continues after the
                    // caller's scope ends.
                    monitorJob = appScope.launch(Dispatchers.IO) { monitor(startedAt) }
                } catch (e: Exception) {
                    Timber.w("TuBody VPN start failed: %s", e.javaClass.simpleName)
                    // Forbidden maps to NOT_ALLOWED like NotAllowed. Any other exception,
                    // including config parse errors, maps to UNKNOWN.
                    val reason = when (e) {
                        is `TuBodyVpnException$DeviceLimit` -> TuBodyVpnFailure.DEVICE_LIMIT
                        is `TuBodyVpnException$DeviceRevoked` -> TuBodyVpnFailure.DEVICE_REVOKED
                        is `TuBodyVpnException$NotAllowed`, is `TuBodyVpnException$Forbidden` -> TuBodyVpnFailure.NOT_ALLOWED
                        is `TuBodyVpnException$ServiceDisabled` -> TuBodyVpnFailure.SERVICE_DISABLED
                        is `TuBodyVpnException$NetworkError` -> TuBodyVpnFailure.NETWORK
                        is `TuBodyVpnException$ServerError` -> TuBodyVpnFailure.SERVER
                        else -> TuBodyVpnFailure.UNKNOWN
                    }
                    // The lock is already held here, so stopLocked is used. It clears wantUp,
                    // takes the tunnel down if it came up and publishes the failure.
                    stopLocked(`TuBodyVpnConnection$Failed`(reason), false)
                }
            }
        }
    }

    /** Takes the tunnel down at the user's request; returns at once, like [disconnect]. */
    fun stop() = disconnect()

    /**
     * Runs in appScope, so it completes even when the caller goes away; the notification's
     * disconnect receiver calls it too.
     */
    fun disconnect() {
        appScope.launch(Dispatchers.IO) { stop(`TuBodyVpnConnection$Disconnected`.INSTANCE, false) }
    }

    /**
     * Watches the tunnel once a second: publishes traffic and connection state, restarts a
     * tunnel whose handshake went stale, and stops it when it can't recover or the account
     * no longer allows it.
     */
    suspend fun monitor(startedAt: Long) {
        // Starting at now puts the first account check about two minutes into monitoring.
        var lastAccountCheckAt = clock()
        // A zero value means never connected; once set, it keeps the first connect time across
        // reconnects.
        var connectedAt = 0L
        // Zero means not reconnecting; otherwise it holds the time of the first stale tick.
        var reconnectingSince = 0L
        // Zero allows the first restart as soon as the stale conditions hold, since now minus zero
        // exceeds 120 s.
        var lastRestartAt = 0L
        var previous: Pair<Long, TuBodyVpnTraffic>? = null
        // Ends when appScope is cancelled or a stop has cleared wantUp.
        while (appScope.isActive && wantUp) {
            delay(1000)
            val now = clock()
            // A missing server key, or any error reading statistics, gives null, which reads as
            // zero counters and no handshake.
            val stats = runCatching {
                val key = serverKey ?: return@runCatching null
                backend.getStatistics(tunnel).peer(key)
            }.getOrNull()
            val rxBytes = stats?.rxBytes ?: 0L
            val txBytes = stats?.txBytes ?: 0L
            val handshakeAt = stats?.latestHandshakeEpochMillis ?: 0L
            // Rates in bits per second from the byte deltas since the previous tick.
            val downloadBps = if (previous == null) {
                0L
            } else {
                val previousRx = previous.second.rxBytes
                val elapsed = now - previous.first
                // Bytes times 8000 over milliseconds gives bits per second. Example: rx going from
                // 1,000,000 to 1,250,000 in 1000 ms gives 250,000 × 8000 / 1000 = 2,000,000 bps. A
                // counter that went down, as after a restart, gives 0.
                if (elapsed > 0L && rxBytes >= previousRx) (rxBytes - previousRx) * 8000L / elapsed else 0L
            }
            val uploadBps = if (previous == null) {
                0L
            } else {
                val previousTx = previous.second.txBytes
                val elapsed = now - previous.first
                if (elapsed > 0L && txBytes >= previousTx) (txBytes - previousTx) * 8000L / elapsed else 0L
            }
            val traffic = TuBodyVpnTraffic(rxBytes, txBytes, downloadBps, uploadBps, handshakeAt)
            val sample = Pair(now, traffic)
            // Only a handshake made after this start counts.
            val status = if (handshakeAt > 0L && handshakeAt >= startedAt - 5000L) {
                if (now - handshakeAt <= 200_000L) HandshakeStatus.FRESH else HandshakeStatus.STALE
            } else if (connectedAt != 0L) {
                // A tunnel that connected before and lost its handshake time counts as stale.
                HandshakeStatus.STALE
            } else {
                HandshakeStatus.NONE_YET
            }
            val connection: TuBodyVpnConnection =
                when (status) {
                    HandshakeStatus.NONE_YET -> {
                        // Never connected within 30 s: give up.
                        if (now - startedAt > 30_000L && connectedAt == 0L) {
                            // With no underlying network counted, the failure is blamed on the
                            // network rather than on the server.
                            val cause = if (underlyingNetworks.get() == 0) {
                                TuBodyVpnFailure.NETWORK
                            } else {
                                TuBodyVpnFailure.NO_HANDSHAKE
                            }
                            // Passes true so the stop doesn't cancel this coroutine's own job; the
                            // return then ends the loop.
                            stop(`TuBodyVpnConnection$Failed`(cause), true)
                            checkAccountAfterFailure()
                            return
                        }
                        if (connectedAt == 0L) {
                            `TuBodyVpnConnection$Connecting`(startedAt)
                        } else {
                            `TuBodyVpnConnection$Reconnecting`(reconnectingSince, underlyingNetworks.get() == 0)
                        }
                    }
                    HandshakeStatus.FRESH -> {
                        // Set only once, so Connected keeps showing the first connect time after a
                        // reconnect.
                        if (connectedAt == 0L) connectedAt = now
                        reconnectingSince = 0L
                        `TuBodyVpnConnection$Connected`(connectedAt)
                    }
                    HandshakeStatus.STALE -> {
                        if (reconnectingSince == 0L) reconnectingSince = now
                        val noNetwork = underlyingNetworks.get() == 0
                        // Restarts only with a network, after more than 60 s stale and at most
                        // once per 120 s. Example: stale from t=0 gives restarts at about 61 s,
                        // 181 s and 301 s.
                        if (!noNetwork && now - reconnectingSince > 60_000L && now - lastRestartAt > 120_000L) {
                            restartTunnel()
                            lastRestartAt = now
                        }
                        // After 360 s of staleness it gives up, which allows about three restarts
                        // first.
                        if (now - reconnectingSince > 360_000L) {
                            stop(
                                `TuBodyVpnConnection$Failed`(
                                    if (noNetwork) {
                                        TuBodyVpnFailure.NETWORK
                                    } else {
                                        TuBodyVpnFailure.NO_HANDSHAKE
                                    }
                                ),
                                true,
                            )
                            checkAccountAfterFailure()
                            return
                        }
                        `TuBodyVpnConnection$Reconnecting`(reconnectingSince, noNetwork)
                    }
                }
            // Under the lock, a stop that already ran is not undone by this tick.
            mutex.withLock {
            if (!wantUp) return
            _snapshot.update { it.copy(connection = connection, traffic = traffic) }

            // Ongoing notification for the active states.
            val notifier = this.notifier
            // Read back after the update, so the notification also shows the server and traffic of
            // this tick.
            val shown = _snapshot.value
            // Failed and Disconnected have no title, so no notification is posted for them;
            // stopLocked cancels the one shown.
            val titleRes = when (shown.connection) {
                is `TuBodyVpnConnection$Connected` -> R.string.tubody_vpn_notification_connected
                is `TuBodyVpnConnection$Reconnecting` -> R.string.tubody_vpn_notification_reconnecting
                is `TuBodyVpnConnection$Connecting`,
                `TuBodyVpnConnection$Preparing`.INSTANCE -> R.string.tubody_vpn_notification_connecting
                else -> null
            }
            if (titleRes != null) {
                val notificationContext = notifier.context
                val manager = notifier.manager
                val server = shown.server
                val text = notificationContext.getString(
                    R.string.tubody_vpn_notification_text,
                    server?.countryName ?: "",
                    server?.exitIp ?: "",
                    formatRate(shown.traffic.downloadBps),
                    formatRate(shown.traffic.uploadBps),
                )
                val shownAt = System.currentTimeMillis()
                // Title and text together form the key, so an unchanged key is never posted again.
                val key = "$titleRes|$text"
                val lastText = notifier.lastText
                // The same title with new numbers is refreshed at most every 3 s.
                if (key != lastText &&
                    (shownAt - notifier.lastShownAt >= 3000L || lastText == null || !lastText.startsWith("$titleRes|"))
                ) {
                    // Recorded before the enabled check, so with notifications off nothing is
                    // retried until the text changes.
                    notifier.lastText = key
                    notifier.lastShownAt = shownAt
                    if (manager.areNotificationsEnabled()) {
                        val channel = NotificationChannelCompat.Builder("tubody_vpn", NotificationManagerCompat.IMPORTANCE_LOW)
                            .setName(notificationContext.getString(R.string.tubody_vpn_notification_channel))
                            .setShowBadge(false)
                            .build()
                        manager.createNotificationChannel(channel)
                        // Registered once and kept until stopLocked unregisters it and clears this
                        // field.
                        if (notifier.receiver == null) {
                            val receiver = object : BroadcastReceiver() {
                                override fun onReceive(context: Context, intent: Intent) {
                                    disconnect()
                                }
                            }
                            // RECEIVER_NOT_EXPORTED stops other apps from sending this action; the
                            // pending intent below also names the app's own package.
                            ContextCompat.registerReceiver(
                                notificationContext,
                                receiver,
                                IntentFilter("io.element.android.libraries.tubodyvpn.DISCONNECT"),
                                ContextCompat.RECEIVER_NOT_EXPORTED,
                            )
                            notifier.receiver = receiver
                        }
                        val launchIntent = notificationContext.packageManager
                            .getLaunchIntentForPackage(notificationContext.packageName)
                        val contentIntent = launchIntent?.let {
                            PendingIntent.getActivity(
                                notificationContext,
                                0,
                                it,
                                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
                            )
                        }
                        // Request codes 0 and 1 keep the content and disconnect pending intents
                        // apart.
                        val disconnectIntent = PendingIntent.getBroadcast(
                            notificationContext,
                            1,
                            Intent("io.element.android.libraries.tubodyvpn.DISCONNECT")
                                .setPackage(notificationContext.packageName),
                            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
                        )
                        val notification = NotificationCompat.Builder(notificationContext, "tubody_vpn")
                            .setSmallIcon(R.drawable.ic_tubody_vpn_notification)
                            .setContentTitle(notificationContext.getString(titleRes))
                            .setContentText(text)
                            .setOngoing(true)
                            .setOnlyAlertOnce(true)
                            .setSilent(true)
                            .setCategory(NotificationCompat.CATEGORY_SERVICE)
                            .setPriority(NotificationCompat.PRIORITY_LOW)
                            .setContentIntent(contentIntent)
                            .addAction(0, notificationContext.getString(R.string.tubody_vpn_notification_disconnect), disconnectIntent)
                            .build()
                        // The fixed id makes each post replace the previous one and lets
                        // stopLocked cancel it. A failed notify is ignored.
                        runCatching { manager.notify(31501, notification) }
                    }
                }
            }
            }

            // Ask the account about every 2 minutes while a network is there.
            if (now - lastAccountCheckAt > 120_000L && underlyingNetworks.get() > 0) {
                val reason = currentStopReason()
                if (reason != null) {
                    // The account's own reason is already known here, so checkAccountAfterFailure
                    // isn't needed.
                    stop(`TuBodyVpnConnection$Failed`(reason), true)
                    return
                }
                lastAccountCheckAt = now
            }
            // Saved for the next tick's rate calculation.
            previous = sample
        }
    }

    /**
     * Returns the service's registration, including the tunnel config. Errors other than
     * DeviceRevoked propagate to start, which maps them to a failure.
     */
    suspend fun register(repository: DefaultTuBodyVpnRepository): TuBodyVpnRegistration {
        val token = repository.token()
        val keyPair = keyStore.getOrCreate(repository.matrixClient.sessionId.value)
        // Try the existing key first; a revoked device registers again with a fresh key.
        return try {
            api.register(token, keyPair.publicKey.toBase64(), repository.deviceName)
        } catch (e: `TuBodyVpnException$DeviceRevoked`) {
            api.register(
                token,
                keyStore.create(repository.matrixClient.sessionId.value).publicKey.toBase64(),
                repository.deviceName,
            )
        }
    }

    /** Counts the available underlying internet networks while the tunnel is up. */
    fun registerNetworkCallback() {
        // Without a ConnectivityManager, it returns without touching the counter or storing a
        // callback.
        val cm = context.getSystemService(ConnectivityManager::class.java) ?: return
        underlyingNetworks.set(0)
        val callback = object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                underlyingNetworks.incrementAndGet()
            }

            override fun onLost(network: Network) {
                // Clamped at zero, so a loss without a matching availability can't make the count
                // negative.
                underlyingNetworks.updateAndGet { max(it - 1, 0) }
            }
        }
        val request = NetworkRequest.Builder()
            .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            .addCapability(NetworkCapabilities.NET_CAPABILITY_NOT_VPN)
            .build()
        runCatching { cm.registerNetworkCallback(request, callback) }
            .onSuccess { networkCallback = callback }
    }

    suspend fun restartTunnel() {
        // Holds the lock so it can't interleave with a stop. It rechecks activeConfig and wantUp
        // because a stop may have run since monitor decided to restart.
        mutex.withLock {
            val config = activeConfig ?: return
            if (!wantUp) return
            Timber.i("TuBody VPN: no handshake for a while, restarting the tunnel")
            internalTransition = true
            try {
                // Take the tunnel down first, then bring it up again.
                backend.setState(tunnel, Tunnel.State.DOWN, null)
                backend.setState(tunnel, Tunnel.State.UP, config)
            } catch (e: Exception) {
                // A failed restart is only logged; monitor keeps counting the stale time and stops
                // the tunnel once 360 s have passed.
                Timber.w("TuBody VPN restart failed: %s", e.javaClass.simpleName)
            } finally {
                internalTransition = false
            }
        }
    }

    /**
     * The locked entry point; monitor passes restart=true, while user stops and forgetDevice pass
     * false.
     */
    suspend fun stop(
        connection: TuBodyVpnConnection,
        restart: Boolean,
    ) {
        mutex.withLock {
            stopLocked(connection, restart)
        }
    }

    /**
     * The caller must hold mutex. wantUp is cleared first, so a monitor tick waiting for the lock
     * returns without publishing over the stop.
     */
    fun stopLocked(connection: TuBodyVpnConnection, restart: Boolean) {
        wantUp = false
        // The monitor passes true so that it doesn't cancel its own job.
        if (!restart) monitorJob?.cancel()
        monitorJob = null
        networkCallback?.let {
            networkCallback = null
            runCatching { context.getSystemService(ConnectivityManager::class.java)?.unregisterNetworkCallback(it) }
        }
        internalTransition = true
        try {
            // Calls setState only when the tunnel is UP, so stopping a tunnel that is already down
            // changes no backend state.
            if (backend.getState(tunnel) == Tunnel.State.UP) {
                backend.setState(tunnel, Tunnel.State.DOWN, null)
            }
        } catch (e: Exception) {
            Timber.w("TuBody VPN stop failed: %s", e.javaClass.simpleName)
        } finally {
            internalTransition = false
        }
        // Cleared so that a restartTunnel queued behind this stop does nothing.
        activeConfig = null

        // Remove the ongoing notification and its disconnect receiver.
        val notifier = this.notifier
        // Clearing the last text makes the first notification of the next start post without
        // waiting for the 3 s throttle.
        notifier.lastText = null
        notifier.manager.cancel(31501)
        notifier.receiver?.let { receiver ->
            runCatching { notifier.context.unregisterReceiver(receiver) }
        }
        notifier.receiver = null

        // Keep the byte counters, zero the rates.
        _snapshot.update {
            // The totals and last handshake stay visible after the stop; only the rates drop to
            // zero.
            val traffic = it.traffic
            it.copy(
                connection = connection,
                traffic = TuBodyVpnTraffic(traffic.rxBytes, traffic.txBytes, 0L, 0L, traffic.lastHandshakeMillis),
            )
        }
    }
}
