/*
 * Publishes online and offline presence for one client, but only when its homeserver matches a
 * fixed URL. It combines five flows (the caller's activity signal, app foreground state,
 * connectivity, the presence-sharing preference and the session's privacy settings) into a
 * Publication, and collectLatest restarts handling whenever that value changes. An online value
 * sends an available update and repeats it on a heartbeat. An offline value sends an unavailable
 * update with a bounded number of retries. The shared `published` flag records whether an online
 * state may still be visible, so the finally block can send one last offline update when
 * observation ends.
 */
package io.element.android.appnav.session

import io.element.android.features.networkmonitor.api.NetworkMonitor
import io.element.android.features.networkmonitor.api.NetworkStatus
import io.element.android.libraries.matrix.api.exception.ClientException
import io.element.android.libraries.matrix.api.exception.ErrorKind
import io.element.android.libraries.matrix.api.privacy.TuBodyPrivacyAudience
import io.element.android.libraries.matrix.api.privacy.TuBodyPrivacySessionRegistry
import io.element.android.libraries.matrix.impl.RustMatrixClient
import io.element.android.libraries.preferences.impl.store.DefaultSessionPreferencesStore
import io.element.android.services.appnavstate.impl.DefaultAppForegroundStateService
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import timber.log.Timber

class TuBodyPresencePublisher(
    private val matrixClient: RustMatrixClient,
    private val networkMonitor: NetworkMonitor,
    private val foregroundService: DefaultAppForegroundStateService,
    private val preferences: DefaultSessionPreferencesStore,
) {
    suspend fun observe(changes: Flow<Boolean>) {
        // The trailing slash is trimmed so both URL forms compare equal; for any other server the
        // method returns without collecting anything.
        if (matrixClient.homeserverUrl.trimEnd('/') != TU_BODY_HOMESERVER) return
        var published = false
        try {
            val publications = combine(
                changes,
                foregroundService.isInForeground,
                networkMonitor.connectivity,
                preferences.getSharePresenceMatrix(),
                TuBodyPrivacySessionRegistry.observeSettings(matrixClient.sessionId).distinctUntilChanged(),
            ) { active, foreground, connectivity, sharePresence, settings ->
                val networkAvailable = connectivity == NetworkStatus.Connected
                // Sharing counts as off when the privacy settings set online visibility to NOBODY;
                // null settings leave the preference unchanged.
                val effectiveSharePresence = sharePresence && settings?.onlineVisibility != TuBodyPrivacyAudience.NOBODY
                // All four conditions must hold, so being in the foreground while disconnected
                // still yields offline.
                val online = active && foreground && networkAvailable && effectiveSharePresence
                Publication(online, networkAvailable, effectiveSharePresence)
            }

            // Identical values are dropped so they don't restart the heartbeat loop; a new value
            // cancels any running loop or retry delay.
            publications.distinctUntilChanged().collectLatest { publication ->
                Timber.tag(LOG_TAG).d(
                    "Presence publication requested. Active=%b, network=%b",
                    publication.online,
                    publication.connected,
                )
                if (!publication.online) {
                    if (matrixClient.isShuttingDown.get()) return@collectLatest
                    // The roster is updated only when connected, and only if presence was
                    // published before or sharing is off.
                    val shouldPublishOffline = publication.connected && (published || !publication.sharing)
                    // The call is made even when no roster update is wanted, with
                    // shouldUpdateRoster set to false.
                    var updateResult = matrixClient.publishTuBodyPresence(available = false, shouldUpdateRoster = shouldPublishOffline)
                    if (!shouldPublishOffline) return@collectLatest
                    var retries = 0
                    var finalAttemptFailed = updateResult.isFailure
                    // There are at most three retries, so at most four attempts in all, and
                    // retrying stops early once the client is shutting down.
                    while (finalAttemptFailed && retries < MAX_OFFLINE_PUBLICATION_RETRIES && !matrixClient.isShuttingDown.get()) {
                        retries++
                        val retryDelayMillis = presenceRetryDelayMillis(updateResult)
                        // A rate-limit hint of 2000 ms gives 2350 ms; 20000 ms is capped to 15000
                        // ms; 100 ms gives 450 ms, raised to 500 ms. Any other failure waits 5000
                        // ms.
                        val delayMillis = retryDelayMillis
                            ?.let { (it + RETRY_JITTER_MILLIS).coerceIn(MIN_RETRY_DELAY_MILLIS, MAX_OFFLINE_RETRY_DELAY_MILLIS) }
                            ?: OFFLINE_PUBLICATION_RETRY_MILLIS
                        Timber.tag(LOG_TAG).d(
                            "Retrying offline presence publication (attempt %d/%d) after %d ms",
                            retries,
                            MAX_OFFLINE_PUBLICATION_RETRIES,
                            delayMillis,
                        )
                        delay(delayMillis)
                        updateResult = matrixClient.publishTuBodyPresence(available = false, shouldUpdateRoster = true)
                        finalAttemptFailed = updateResult.isFailure
                    }
                    // The flag stays true only if the last attempt failed, so the finally block
                    // tries once more.
                    published = finalAttemptFailed
                    return@collectLatest
                }

                if (matrixClient.isShuttingDown.get()) return@collectLatest
                // Set before the call so that cancellation during the request still triggers the
                // final offline flush.
                published = true
                var heartbeatResult = matrixClient.publishTuBodyPresence(available = true, shouldUpdateRoster = true)
                while (true) {
                    // Success or a non-rate-limit failure waits the full 45 s, while a
                    // rate-limited wait is clamped to 500–45000 ms.
                    val retryDelayMillis = presenceRetryDelayMillis(heartbeatResult)
                        ?.let { (it + RETRY_JITTER_MILLIS).coerceIn(MIN_RETRY_DELAY_MILLIS, PRESENCE_HEARTBEAT_MILLIS) }
                        ?: PRESENCE_HEARTBEAT_MILLIS
                    delay(retryDelayMillis)
                    if (matrixClient.isShuttingDown.get()) return@collectLatest
                    published = true
                    heartbeatResult = matrixClient.publishTuBodyPresence(available = true, shouldUpdateRoster = true)
                }
            }
        } finally {
            // Publish the offline state once observation ends, even when cancelled.
            if (published && !matrixClient.isShuttingDown.get()) {
                // NonCancellable lets this suspend call run inside a cancelled coroutine, and the
                // timeout bounds it to 2 s; the roster is updated only if connected at that
                // moment.
                withContext(NonCancellable) {
                    withTimeoutOrNull(TU_BODY_OFFLINE_FLUSH_TIMEOUT_MILLIS) {
                        matrixClient.publishTuBodyPresence(
                            available = false,
                            shouldUpdateRoster = networkMonitor.connectivity.value == NetworkStatus.Connected,
                        )
                    }
                }
            }
        }
    }

    /**
     * Data class equality is what lets distinctUntilChanged suppress repeated snapshots.
     */
    private data class Publication(
        val online: Boolean,
        val connected: Boolean,
        val sharing: Boolean,
    )

    companion object {
        private const val LOG_TAG = "TuBodyPresence"
        private const val TU_BODY_HOMESERVER = "https://homeserver.example"
        private const val RETRY_JITTER_MILLIS = 350L
        private const val MIN_RETRY_DELAY_MILLIS = 500L
        private const val MAX_OFFLINE_RETRY_DELAY_MILLIS = 15_000L
        private const val OFFLINE_PUBLICATION_RETRY_MILLIS = 5_000L
        private const val MAX_OFFLINE_PUBLICATION_RETRIES = 3
        private const val PRESENCE_HEARTBEAT_MILLIS = 45_000L
        private const val TU_BODY_OFFLINE_FLUSH_TIMEOUT_MILLIS = 2_000L

        /**
         * Returns the server's retry-after value only for LimitExceeded Matrix API errors;
         * success, other errors or a missing value give null.
         */
        fun presenceRetryDelayMillis(result: Result<Unit>): Long? {
            return ((result.exceptionOrNull() as? ClientException.MatrixApi)?.kind as? ErrorKind.LimitExceeded)
                ?.retryAfterMs
        }
    }
}
