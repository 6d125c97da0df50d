/*
 * Supplies reward appearances for Matrix users and wraps the user's own and admin reward calls to
 * the rewards HTTP service. Appearance lookups run through requestAppearances, which queues user
 * IDs and starts one delayed batch. flushPending then fetches profiles in groups and merges them
 * into a bounded StateFlow map. fetchedAt, pending and unavailableUntil work together as the
 * freshness, queue and backoff state. Each other call fetches the session's access token on the IO
 * dispatcher and returns failures as a Result, and calls that return the own rewards also refresh
 * that user's cached appearance.
 */
package io.element.android.libraries.matrix.impl.rewards

import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import io.element.android.libraries.matrix.api.core.UserId
import io.element.android.libraries.matrix.api.rewards.TuBodyAppearanceSelection
import io.element.android.libraries.matrix.api.rewards.TuBodyAppearanceUpdate
import io.element.android.libraries.matrix.api.rewards.TuBodyAuditEntry
import io.element.android.libraries.matrix.api.rewards.TuBodyAvatarAppearance
import io.element.android.libraries.matrix.api.rewards.TuBodyCatalogItem
import io.element.android.libraries.matrix.api.rewards.TuBodyCatalogItemDraft
import io.element.android.libraries.matrix.api.rewards.TuBodyOwnRewards
import io.element.android.libraries.matrix.api.rewards.TuBodyProfileAppearance
import io.element.android.libraries.matrix.api.rewards.TuBodyPromo
import io.element.android.libraries.matrix.api.rewards.TuBodyPromoActivation
import io.element.android.libraries.matrix.api.rewards.TuBodyPromoDraft
import io.element.android.libraries.matrix.api.rewards.TuBodyRedeemResult
import io.element.android.libraries.matrix.api.rewards.TuBodyRewardGrant
import io.element.android.libraries.matrix.api.rewards.TuBodyRewardsException
import io.element.android.libraries.matrix.api.rewards.TuBodyRewardsGrantResult
import io.element.android.libraries.matrix.api.rewards.TuBodyRewardsRepository
import io.element.android.libraries.matrix.api.rewards.TuBodyRewardsStats
import io.element.android.libraries.matrix.impl.RustMatrixClient
import io.element.android.libraries.sessionstorage.impl.DatabaseSessionStore
import java.io.File
import java.net.URLEncoder
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import org.json.JSONObject
import timber.log.Timber
import io.element.android.libraries.matrix.api.rewards.`TuBodyRewardsException$NotFound`
import io.element.android.libraries.matrix.api.rewards.`TuBodyRewardsException$ServiceUnavailable`

class DefaultTuBodyRewardsRepository(
    private val matrixClient: RustMatrixClient,
    private val sessionStore: DatabaseSessionStore,
    private val dispatchers: CoroutineDispatchers,
) : TuBodyRewardsRepository {
    /**
     * HTTP client that every request below goes through; its baseUrl also prefixes the catalog,
     * stats and grants paths built in this class.
     */
    internal val api = HttpTuBodyRewardsApi()
    /**
     * Batch jobs are launched in the session's scope, so they end with the session.
     */
    private val scope = matrixClient.sessionCoroutineScope
    /**
     * Cached appearances keyed by user; cacheAppearances is the only writer and keeps insertion
     * order, oldest first.
     */
    private val _appearances = MutableStateFlow<Map<UserId, TuBodyAvatarAppearance>>(emptyMap())
    override val appearancesFlow: StateFlow<Map<UserId, TuBodyAvatarAppearance>> = _appearances.asStateFlow()
    /**
     * Time each user was last queued or fetched; a LinkedHashMap built with access order true,
     * wrapped for use from callers and batch coroutines at once.
     */
    private val fetchedAt = Collections.synchronizedMap(
        LinkedHashMap<UserId, Long>(32, 0.75f, true),
    )
    /**
     * Users waiting for the next batch; a set, so a user requested twice before a flush is fetched
     * once.
     */
    private val pending = ConcurrentHashMap.newKeySet<UserId>()
    private val batchMutex = Mutex()

    /**
     * Set while a delayed flush is pending, so calls in the same window share one launch.
     */
    @Volatile
    private var batchScheduled = false

    /**
     * Epoch millis before which lookups are skipped after the service reported itself unavailable;
     * zero means no backoff.
     */
    @Volatile
    private var unavailableUntil = 0L

    /**
     * Does nothing until unavailableUntil has passed.
     */
    override fun requestAppearances(userIds: Collection<UserId>) {
        val now = System.currentTimeMillis()
        if (now < unavailableUntil) return
        // Keeps only users never seen or last stamped at least PROFILE_CACHE_TTL_MILLIS (4
        // minutes) ago; for example, a user stamped 3 minutes ago is skipped, one stamped 5
        // minutes ago is queued.
        userIds
            .filterTo(mutableSetOf()) { userId ->
                fetchedAt[userId]?.let { previous -> now - previous < PROFILE_CACHE_TTL_MILLIS } != true
            }
            .forEach { userId ->
                pending.add(userId)
                // Stamping at queue time stops later calls within the TTL from queuing the same
                // user again before the batch returns.
                fetchedAt[userId] = now
            }
        // The flag is cleared before flushing, so requests made during a running flush schedule a
        // new batch; the mutex makes that batch wait for the current one.
        if (!batchScheduled) {
            batchScheduled = true
            scope.launch {
                delay(BATCH_DELAY_MILLIS)
                batchScheduled = false
                flushPending()
            }
        }
    }

    /**
     * Drains pending in groups of at most MAX_BATCH_SIZE under batchMutex, so flushes never
     * overlap.
     */
    private suspend fun flushPending() = batchMutex.withLock {
        while (pending.isNotEmpty()) {
            // Takes up to 50 users and removes them from pending right away, so each user is in at
            // most one request.
            val batch = pending.take(MAX_BATCH_SIZE).also(pending::removeAll)
            // With no access token the flush stops; the current batch is dropped and any remaining
            // users stay pending for a later flush.
            val accessToken = runCatching { accessToken() }.getOrNull() ?: return@withLock
            runCatching { api.profiles(accessToken, batch) }
                .onSuccess { appearances ->
                    val now = System.currentTimeMillis()
                    // Re-stamps every requested user, including ones the response left out, so
                    // absent users are not asked for again until the TTL expires.
                    batch.forEach { userId -> fetchedAt[userId] = now }
                    cacheAppearances(appearances)
                }
                .onFailure { throwable ->
                    val failedAt = System.currentTimeMillis() - FAILED_PROFILE_BACKDATE_MILLIS
                    // Backdating by 240000 ms, equal to the TTL, makes now minus the stamp at
                    // least the TTL, so these users count as stale and the next request queues
                    // them again.
                    batch.forEach { userId -> fetchedAt[userId] = failedAt }
                    if (throwable is `TuBodyRewardsException$ServiceUnavailable`) {
                        // Starts a two-minute pause that requestAppearances honours; other
                        // failures only mark the batch stale.
                        unavailableUntil = System.currentTimeMillis() + SERVICE_UNAVAILABLE_BACKOFF_MILLIS
                    }
                    Timber.d("TuBody rewards profile lookup failed: %s", throwable::class.java.simpleName)
                    // Stops the loop after any failure; users still pending wait for the next
                    // scheduled flush.
                    return@withLock
                }
        }
    }

    private fun cacheAppearances(update: Map<UserId, TuBodyAvatarAppearance>) {
        // Removing the updated keys first and adding them back moves them to the end, so the order
        // runs from least to most recently updated.
        _appearances.update { current ->
            val merged = (current - update.keys) + update
            if (merged.size <= MAX_PROFILE_CACHE_SIZE) {
                merged
            } else {
                // Keeps the newest entries; for example, 1030 merged entries drop the first 6 to
                // return to 1024.
                merged.entries.drop(merged.size - MAX_PROFILE_CACHE_SIZE).associate { it.toPair() }
            }
        }
    }

    override suspend fun fetchOwnRewards(): Result<TuBodyOwnRewards> = call { accessToken ->
        api.me(accessToken).also(::storeOwn)
    }

    /**
     * Returns the redemption result once api.redeem succeeds, then re-reads the own rewards so the
     * cached appearance shows the new reward.
     */
    override suspend fun redeem(code: String): Result<TuBodyRedeemResult> = call { accessToken ->
        api.redeem(accessToken, code).also {
            // A failed refresh of the own rewards does not fail the redemption.
            runCatching { storeOwn(api.me(accessToken)) }
        }
    }

    override suspend fun updateAppearance(update: TuBodyAppearanceUpdate): Result<TuBodyOwnRewards> =
        call { accessToken ->
            api.updateAppearance(accessToken, update).also(::storeOwn)
        }

    override suspend fun fetchCatalog(): Result<List<TuBodyCatalogItem>> =
        call { accessToken ->
            HttpTuBodyRewardsApi.mapObjects(
                HttpTuBodyRewardsApi.request("GET", api.baseUrl + "/catalog", accessToken, null).optJSONArray("items"),
                api::parseItem,
            )
        }

    /** The catalog with the user's own rewards: saved selection and badge. */
    suspend fun loadAppearance(): Result<TuBodyProfileAppearance> = call { accessToken ->
        val own = api.me(accessToken).also(::storeOwn)
        // The catalog is requested only after api.me succeeds; any failure in either request fails
        // the whole result.
        val items = HttpTuBodyRewardsApi.mapObjects(
            HttpTuBodyRewardsApi.request("GET", api.baseUrl + "/catalog", accessToken, null).optJSONArray("items"),
            api::parseItem,
        )
        // Joins the catalog with the saved selection and the badge from the own appearance.
        TuBodyProfileAppearance(items, own.selection, own.appearance.badge)
    }

    /**
     * Saves [selection] as the whole appearance: every part left unset in it is reset on the
     * server.
     */
    suspend fun saveAppearance(selection: TuBodyAppearanceSelection): Result<Unit> = updateAppearance(
        TuBodyAppearanceUpdate(
            cover = selection.cover,
            resetCover = selection.cover == null,
            frameItemId = selection.frameItemId,
            resetFrame = selection.frameItemId == null,
            glowItemId = selection.glowItemId,
            resetGlow = selection.glowItemId == null,
            badgeVisible = selection.badgeVisible,
            badgeItemId = selection.badgeItemId,
            resetBadge = selection.badgeItemId == null,
        ),
    ).map { }

    /** Uploads the JPEG [file] to the homeserver's media repository; its mxc:// URL. */
    suspend fun uploadCoverPhoto(file: File): Result<String> = withContext(dispatchers.io) {
        // Reads the whole file into memory before upload; the result is the mxc URL returned by
        // the client.
        runCatching { matrixClient.innerClient.uploadMedia("image/jpeg", file.readBytes(), null) }
    }

    override suspend fun adminStats(): Result<TuBodyRewardsStats> =
        call { accessToken ->
            val stats = HttpTuBodyRewardsApi.request("GET", api.baseUrl + "/admin/stats", accessToken, null)
            // Missing counters read as 0 through optInt.
            TuBodyRewardsStats(
                stats.optInt("promo_codes"),
                stats.optInt("active_promo_codes"),
                stats.optInt("activations"),
                stats.optInt("active_grants"),
                stats.optInt("badge_holders"),
            )
        }

    override suspend fun adminCatalog(): Result<List<TuBodyCatalogItem>> =
        call { accessToken ->
            HttpTuBodyRewardsApi.mapObjects(
                HttpTuBodyRewardsApi.request("GET", api.baseUrl + "/admin/items", accessToken, null).optJSONArray("items"),
                api::parseItem,
            )
        }

    override suspend fun adminUpsertItem(draft: TuBodyCatalogItemDraft): Result<TuBodyCatalogItem> =
        call { accessToken -> api.adminUpsertItem(accessToken, draft) }

    override suspend fun adminListPromos(includeDisabled: Boolean): Result<List<TuBodyPromo>> =
        call { accessToken -> api.adminListPromos(accessToken, includeDisabled) }

    override suspend fun adminCreatePromo(draft: TuBodyPromoDraft): Result<TuBodyPromo> =
        call { accessToken -> api.adminCreatePromo(accessToken, draft) }

    override suspend fun adminUpdatePromo(id: Long, draft: TuBodyPromoDraft): Result<TuBodyPromo> =
        call { accessToken -> api.adminUpdatePromo(accessToken, id, draft) }

    override suspend fun adminSetPromoEnabled(id: Long, enabled: Boolean, revokeRewards: Boolean): Result<TuBodyPromo> =
        call { accessToken ->
            val patch = JSONObject()
                .put("enabled", enabled)
                .put("revoke_rewards", revokeRewards && !enabled)
            // revoke_rewards is sent as true only when disabling; enabling always sends false,
            // whatever the caller passed.
            api.adminUpdatePromo(accessToken, id, patch)
        }

    override suspend fun adminArchivePromo(id: Long, revokeRewards: Boolean): Result<TuBodyPromo> =
        call { accessToken -> api.adminArchivePromo(accessToken, id, revokeRewards) }

    override suspend fun adminActivations(promoId: Long?): Result<List<TuBodyPromoActivation>> =
        call { accessToken -> api.adminActivations(accessToken, promoId) }

    override suspend fun adminGrant(userId: String, itemKey: String, count: Int?): Result<TuBodyRewardsGrantResult> =
        call { accessToken -> api.adminGrant(accessToken, userId, itemKey, count) }

    override suspend fun adminRevoke(id: Long, reason: String): Result<TuBodyRewardGrant> =
        call { accessToken -> api.adminRevoke(accessToken, id, reason) }

    override suspend fun adminAudit(): Result<List<TuBodyAuditEntry>> =
        call { accessToken -> api.adminAudit(accessToken) }

    override suspend fun adminUserGrants(userId: String): Result<List<TuBodyRewardGrant>> =
        call { accessToken ->
            val encodedUserId = URLEncoder.encode(userId, "UTF-8").replace("+", "%20")
            HttpTuBodyRewardsApi.mapObjects(
                HttpTuBodyRewardsApi.request(
                    "GET",
                    api.baseUrl + "/admin/grants?user_id=" + encodedUserId,
                    accessToken,
                    null,
                ).optJSONArray("history"),
                api::parseGrant,
            )
        }

    /**
     * Wraps the token lookup and the block on the IO dispatcher, so a missing session, an HTTP
     * error or a parse error all come back as Result.failure.
     */
    private suspend fun <T> call(block: (String) -> T) = withContext(dispatchers.io) {
        runCatching { block(accessToken()) }
    }

    private suspend fun accessToken(): String = withContext(dispatchers.io) {
        // Throws NotFound when the store has no session for the client's session ID.
        sessionStore.getSession(matrixClient.sessionId.value)?.accessToken ?: throw `TuBodyRewardsException$NotFound`()
    }

    private fun storeOwn(rewards: TuBodyOwnRewards) {
        // Takes the session ID as the user ID, so the own rewards land in the same map as other
        // users' appearances.
        val sessionId = UserId(matrixClient.sessionId.value)
        // Marks the own user as fresh, so requestAppearances does not re-query them within the
        // TTL.
        fetchedAt[sessionId] = System.currentTimeMillis()
        cacheAppearances(mapOf(sessionId to rewards.appearance))
    }

    private companion object {
        /**
         * Delay that lets calls arriving close together share one batch.
         */
        const val BATCH_DELAY_MILLIS = 120L
        const val PROFILE_CACHE_TTL_MILLIS = 4 * 60_000L
        /**
         * Equal to PROFILE_CACHE_TTL_MILLIS, so failed lookups are retried on the next request.
         */
        const val FAILED_PROFILE_BACKDATE_MILLIS = 240_000L
        const val SERVICE_UNAVAILABLE_BACKOFF_MILLIS = 120_000L
        const val MAX_BATCH_SIZE = 50
        /**
         * Upper bound on appearancesFlow entries; the oldest updates are dropped beyond it.
         */
        const val MAX_PROFILE_CACHE_SIZE = 1024
    }
}
