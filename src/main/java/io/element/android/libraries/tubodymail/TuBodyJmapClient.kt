/*
 * Combines a JMAP mail client, a SharedPreferences-backed store for mail and WireGuard secrets,
 * and a set of small adapters for work scheduling, rooms, polls, push registration, HTTP, image
 * loading, list diffs, reaction locks and update manifests. Every constructor fills the same two
 * untyped slots with different objects, and each method casts those slots to the types it needs. A
 * method therefore only works on an instance built by the matching constructor, and a mismatch
 * fails with a ClassCastException at the first cast. On the mail path, discoverSession resolves
 * and caches a JMAP session per lower-cased address, and every JMAP method calls it before posting
 * its request through callJmap. Stored secrets are AES-GCM blobs laid out as an IV length byte,
 * then the IV, then the ciphertext, under keys prefixed by a truncated SHA-256 hash.
 */
@file:Suppress("UNCHECKED_CAST")

package io.element.android.libraries.tubodymail

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.net.Uri
import android.os.Build
import android.util.Base64
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.MutableFloatState as ParcelableSnapshotMutableFloatState
import androidx.compose.runtime.MutableIntState as ParcelableSnapshotMutableIntState
import androidx.compose.ui.text.AnnotatedString
import androidx.core.splashscreen.SplashScreenImplMerged
import androidx.recyclerview.widget.ListUpdateCallback
import androidx.sqlite.db.PlainSQLiteQuery
import androidx.webkit.internal.AssetHelperMerged
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.workDataOf
import coil3.ComponentRegistryMerged
import coil3.ImageLoader
import coil3.gif.AnimatedImageDecoder
import coil3.gif.GifDecoder
import coil3.key.UriKeyerMerged as UriKeyer
import coil3.network.NetworkFetcher
import coil3.network.okhttp.OkHttpNetworkFetcherFactory
import coil3.svg.SvgDecoder
import com.wireguard.crypto.Key
import com.wireguard.crypto.KeyPair
import dev.zacsweers.metro.Provider
import dev.zacsweers.metro.internal.DoubleCheck
import io.element.android.features.messages.impl.timeline.components.TuBodyReactionToggleCoordinator
import io.element.android.features.networkmonitor.api.NetworkMonitor
import io.element.android.features.preferences.impl.update.Arm64Artifact
import io.element.android.features.viewfolder.impl.folder.FolderExplorer
import io.element.android.features.preferences.impl.update.DeltaArtifact
import io.element.android.features.preferences.impl.update.UpdateManifest
import io.element.android.features.preferences.impl.update.UpdateWatermark
import io.element.android.features.preferences.impl.update.digestPattern
import io.element.android.features.preferences.impl.update.versionPattern
import io.element.android.libraries.androidutils.diff.DiffCacheInvalidator
import io.element.android.libraries.androidutils.diff.MutableListDiffCache
import io.element.android.libraries.core.meta.BuildMeta
import io.element.android.libraries.designsystem.components.avatar.AvatarData
import io.element.android.libraries.matrix.api.MatrixClientProvider
import io.element.android.libraries.matrix.api.auth.OAuthConfig
import io.element.android.libraries.matrix.api.core.EventId
import io.element.android.libraries.matrix.api.core.RoomId
import io.element.android.libraries.matrix.api.core.SessionId
import io.element.android.libraries.matrix.api.core.UserId
import io.element.android.libraries.matrix.api.network.HttpClientException
import io.element.android.libraries.matrix.api.poll.PollKind
import io.element.android.libraries.matrix.api.room.CreateTimelineParams
import io.element.android.libraries.matrix.api.roomlist.LatestEventValue
import io.element.android.libraries.matrix.api.roomlist.RoomSummary
import io.element.android.libraries.matrix.api.timeline.MatrixTimelineItem
import io.element.android.libraries.matrix.api.timeline.Timeline
import io.element.android.libraries.matrix.api.timeline.item.event.EventOrTransactionId
import io.element.android.libraries.matrix.api.timeline.item.event.PollContent
import io.element.android.libraries.matrix.impl.RustMatrixClient
import io.element.android.libraries.matrix.impl.media.RustMediaLoader
import io.element.android.libraries.matrix.impl.room.JoinedRustRoom
import io.element.android.libraries.matrix.impl.room.RoomInfoMapper
import io.element.android.libraries.matrix.impl.search.workmanager.SearchBackfillWorker
import io.element.android.libraries.matrix.impl.timeline.item.event.map
import io.element.android.libraries.matrixmedia.api.MediaRequestData
import io.element.android.libraries.matrixmedia.impl.AvatarDataFetcherFactory
import io.element.android.libraries.mediaupload.impl.AndroidMediaPreProcessor
import io.element.android.libraries.mediaupload.impl.DefaultMediaOptimizationConfigProvider
import io.element.android.libraries.mediaupload.impl.DefaultMediaOptimizationConfigProviderFactory
import io.element.android.libraries.matrix.api.hasJoined
import io.element.android.libraries.pushproviders.api.Distributor
import io.element.android.libraries.pushproviders.unifiedpush.SharedPreferencesUnifiedPushStore
import io.element.android.libraries.pushproviders.unifiedpush.registration.EndpointRegistrationHandler
import io.element.android.libraries.sessionstorage.impl.DatabaseSessionStore
import io.element.android.libraries.tubodyvpn.HttpTuBodyVpnApi
import io.element.android.libraries.workmanager.api.WorkManagerRequestBuilder
import io.element.android.libraries.workmanager.api.WorkManagerRequestType
import io.element.android.libraries.workmanager.api.WorkManagerRequestWrapper
import io.element.android.libraries.workmanager.api.WorkManagerWorkerType
import io.element.android.libraries.workmanager.api.workManagerTag
import io.element.android.services.toolbox.impl.strings.AndroidStringProvider
import io.element.android.x.oidc.DefaultOAuthRedirectUrlProvider
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.ImmutableMap
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.longOrNull
import okhttp3.OkHttpClient
import okio.ByteString.Companion.decodeBase64
import okio.ByteString.Companion.toByteString
import org.json.JSONArray
import org.json.JSONObject
import org.jsoup.safety.CleanerMerged as Cleaner
import org.gallarel.rustcomponents.sdk.ContinuationMessageSender
import org.gallarel.rustcomponents.sdk.HomeserverCapabilities
import org.gallarel.rustcomponents.sdk.HttpClient
import org.gallarel.rustcomponents.sdk.HttpSettings
import org.gallarel.rustcomponents.sdk.OAuthConfiguration
import org.gallarel.rustcomponents.sdk.RequestConfig
import org.gallarel.rustcomponents.sdk.Room
import org.gallarel.rustcomponents.sdk.WidgetDriver
import org.unifiedpush.android.connector.UnifiedPush
import org.unifiedpush.android.connector.keys.DefaultKeyManager
import timber.log.Timber
import ua.tubody.messenger.R
import uniffi.matrix_sdk_ui.LatestEventValueLocalState
import java.io.BufferedOutputStream
import java.net.HttpURLConnection
import java.net.URL
import java.security.MessageDigest
import java.security.PublicKey
import java.security.SecureRandom
import java.security.Signature
import java.util.concurrent.TimeUnit
import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec
import kotlin.coroutines.cancellation.CancellationException
import kotlin.time.Duration.Companion.hours
import kotlin.time.Duration.Companion.seconds
import kotlin.time.toJavaDuration
import org.gallarel.rustcomponents.sdk.HttpClientException as FfiHttpClientException
import org.gallarel.rustcomponents.sdk.LatestEventValue as FfiLatestEventValue

/**
 * One class serves a RecyclerView list callback, a work request builder and a folder explorer
 * provider; each override reads the two slots in its own way rather than through shared state.
 */
class TuBodyJmapClient : ListUpdateCallback, WorkManagerRequestBuilder, Provider<FolderExplorer> {
    /**
     * First slot; its runtime type is set by the constructor used (a String, SharedPreferences,
     * Mutex, Context, room, settings and so on) and is only checked by the cast in the method that
     * reads it.
     */
    @JvmField
    val baseUrl: Any?

    @JvmField
    val sessionCache: Any?

    constructor(variant: Int) {
        // Variant 1 feeds runGuarded, variant 17 feeds create(room), and any unlisted number
        // builds the mail client with an empty session map for discoverSession and callJmap.
        when (variant) {
            1 -> {
                baseUrl = Mutex()
                sessionCache = LinkedHashMap<TuBodyReactionToggleCoordinator.Key, TuBodyReactionToggleCoordinator.Lock>()
            }
            // Both slots point at the same flow, the second through its read-only view, so a value
            // written through the first is seen by readers of the second.
            7 -> {
                val state = MutableStateFlow(emptyList<Any>())
                baseUrl = state
                sessionCache = state.asStateFlow()
            }
            17 -> {
                baseUrl = Cleaner(7)
                sessionCache = RoomInfoMapper()
            }
            else -> {
                baseUrl = "https://mail.corp.example"
                sessionCache = HashMap<String, JmapSession>()
            }
        }
    }

    /**
     * Pairs an optional widget driver with a dispatcher; both are stored unchanged.
     */
    constructor(driver: WidgetDriver?, dispatcher: CoroutineDispatcher) {
        baseUrl = driver
        sessionCache = dispatcher
    }

    constructor(driver: WidgetDriver, dispatcher: CoroutineDispatcher, flag: Boolean) {
        baseUrl = driver
        sessionCache = dispatcher
    }

    /**
     * Stores the timeline mode with an empty insertion-ordered set.
     */
    constructor(mode: Timeline.Mode?) {
        baseUrl = mode
        sessionCache = LinkedHashSet<Any>()
    }

    /**
     * Keeps the UnifiedPush store and an optional cleaner as given.
     */
    constructor(store: SharedPreferencesUnifiedPushStore, cleaner: Cleaner?) {
        baseUrl = store
        sessionCache = cleaner
    }

    /**
     * Holds the pair that getUrl turns into a one-shot HTTP client.
     */
    constructor(httpSettings: HttpSettings?, requestConfig: RequestConfig?, name: String?) {
        baseUrl = httpSettings
        sessionCache = requestConfig
    }

    /**
     * Room and timeline mode consumed by withTimeline and through it by the poll methods.
     */
    constructor(room: JoinedRustRoom?, mode: Timeline.Mode) {
        baseUrl = room
        sessionCache = mode
    }

    /**
     * General pair used by the methods whose slots need no set-up, such as build, verify, get,
     * refresh and isJoinedByOtherAccount.
     */
    constructor(first: Any?, second: Any?) {
        baseUrl = first
        sessionCache = second
    }

    /**
     * The call factory lambda reads okHttpClient.value each time it runs, so the HTTP client is
     * resolved when the first image request is made, not when this object is built.
     */
    constructor(context: Context?, okHttpClient: DoubleCheck<OkHttpClient>) {
        baseUrl = context
        sessionCache = OkHttpNetworkFetcherFactory(callFactory = { okHttpClient.value })
    }

    constructor(floatState: ParcelableSnapshotMutableFloatState, state: MutableState<*>) {
        baseUrl = floatState
        sessionCache = state
    }

    /**
     * Variant 29 opens the VPN key preferences and the key source for getOrCreate and create; any
     * other number opens the mail preferences and the key source for the credential methods.
     */
    constructor(context: Context, variant: Int) {
        when (variant) {
            29 -> {
                baseUrl = context.getSharedPreferences("tubody_vpn_keys", Context.MODE_PRIVATE)
                sessionCache = PlainSQLiteQuery(5)
            }
            else -> {
                baseUrl = context.getSharedPreferences("tubody_mail_store", Context.MODE_PRIVATE)
                sessionCache = HttpTuBodyVpnApi(3)
            }
        }
    }

    /**
     * Keeps the text and the map as given.
     */
    constructor(text: AnnotatedString?, map: ImmutableMap<*, *>) {
        baseUrl = text
        sessionCache = map
    }

    /**
     * Built by the graphs as the folder viewer's presenter factory (the folder explorer's provider
     * in the first slot, the build metadata's in the second): hands out the folder explorer.
     */
    override fun invoke(): FolderExplorer = (baseUrl as Provider<*>).invoke() as FolderExplorer

    /** JMAP-сессия почтового ящика через /.well-known/jmap (HTTP Basic). Результат кэшируется по адресу. */
    fun discoverSession(email: String, password: String): JmapSession {
        // Needs the default branch of the Int constructor: a base address string in the first slot
        // and a HashMap in the second.
        val mailBaseUrl = baseUrl as String
        // Addresses are cached case-insensitively, so "User@Host" and "user@host" share one entry;
        // the password is not part of the key, so a cached entry is returned without contacting
        // the server.
        val key = email.lowercase()
        val cache = sessionCache as HashMap<String, JmapSession>
        cache[key]?.let { return it }

        val discoveryUrl = "${mailBaseUrl.trimEnd('/')}/.well-known/jmap"
        // Timeouts are in milliseconds: 10 s to connect and 15 s to read the discovery document.
        val conn = (URL(discoveryUrl).openConnection() as HttpURLConnection).apply {
            requestMethod = "GET"
            connectTimeout = 10_000
            readTimeout = 15_000
            setRequestProperty("Authorization", basicAuth(email, password))
            setRequestProperty("Accept", "application/json")
        }
        // Reading responseCode sends the request, so network failures surface here and are wrapped
        // by the generic catch below.
        try {
            val code = conn.responseCode
            // Credential errors are reported as Unauthorized, apart from other HTTP failures, so
            // callers can ask for a new password instead of retrying.
            if (code == 401 || code == 403) {
                throw `TuBodyMailException$Unauthorized`("Неверные учётные данные почтового ящика", null)
            }
            if (code !in 200..299) {
                throw `TuBodyMailException$Server`("Ошибка подключения JMAP ($code)", null)
            }
            val body = conn.inputStream.bufferedReader(Charsets.UTF_8).use { it.readText() }
            val json = JSONObject(body)

            // The account comes from primaryAccounts for the mail capability; optString yields ""
            // when the key is missing, takeIf turns that into null, and the fallback takes the
            // first key of accounts before giving up.
            val accountId = json.optJSONObject("primaryAccounts")
                ?.optString("urn:ietf:params:jmap:mail")
                ?.takeIf { it.isNotBlank() }
                ?: json.optJSONObject("accounts")?.keys()?.asSequence()?.firstOrNull()
                ?: throw `TuBodyMailException$Server`("JMAP-аккаунт не найден", null)

            // Each URL falls back to a path under the base host when the server omits it;
            // placeholders such as {accountId} and {blobId} stay in the string for later
            // substitution.
            val session = JmapSession(
                accountId,
                normalizeUrl(json.optString("apiUrl", "$mailBaseUrl/jmap")),
                normalizeUrl(json.optString("uploadUrl", "$mailBaseUrl/jmap/upload/{accountId}/")),
                normalizeUrl(
                    json.optString("downloadUrl", "$mailBaseUrl/jmap/download/{accountId}/{blobId}/{name}"),
                ),
            )
            // The session is cached only after every field parsed, so a failed discovery leaves no
            // entry and the next call tries again.
            cache[key] = session
            return session
        } catch (e: TuBodyMailException) {
            throw e
        } catch (e: Exception) {
            throw `TuBodyMailException$Server`("Не удалось подключиться к JMAP", e)
        } finally {
            // The connection is released on every path, including the early throws for bad status
            // codes.
            conn.disconnect()
        }
    }

    /** POST JMAP-запроса на apiUrl сессии. 401/403 сбрасывают кэш сессии этого ящика. */
    fun callJmap(
        session: JmapSession,
        email: String,
        password: String,
        using: List<String>,
        methodCalls: JSONArray,
    ): JSONObject {
        // Standard JMAP envelope: the capability URNs in "using" and the caller's [name,
        // arguments, callId] triples in "methodCalls".
        val request = JSONObject().put("using", JSONArray(using)).put("methodCalls", methodCalls)
        // Posts to the apiUrl resolved by discoverSession, so the session must come from the same
        // base host.
        val conn = (URL(session.apiUrl).openConnection() as HttpURLConnection).apply {
            requestMethod = "POST"
            doOutput = true
            connectTimeout = 10_000
            readTimeout = 20_000
            setRequestProperty("Authorization", basicAuth(email, password))
            setRequestProperty("Content-Type", "application/json; charset=utf-8")
            setRequestProperty("Accept", "application/json")
        }
        try {
            // The body has to be written before responseCode is read, because reading the status
            // ends the request.
            BufferedOutputStream(conn.outputStream).use { it.write(request.toString().toByteArray(Charsets.UTF_8)) }
            val code = conn.responseCode
            // Dropping the cached session makes the next discoverSession call go back to the
            // server with whatever credentials it is given.
            if (code == 401 || code == 403) {
                clearSessionCache(email)
                throw `TuBodyMailException$Unauthorized`("Сессия почты истекла или доступ ограничен", null)
            }
            // For error codes the error stream is read and may be null; orEmpty turns that into
            // "", and the body is then discarded by the status check below.
            val stream = if (code in 200..299) conn.inputStream else conn.errorStream
            val body = stream?.bufferedReader(Charsets.UTF_8)?.use { it.readText() }.orEmpty()
            if (code !in 200..299) {
                throw `TuBodyMailException$Server`("Ошибка JMAP ($code)", null)
            }
            // A body that is not a JSON object throws here and is reported through the generic
            // catch as a network error.
            return JSONObject(body)
        } catch (e: TuBodyMailException) {
            throw e
        } catch (e: Exception) {
            throw `TuBodyMailException$Server`("Сетевая ошибка JMAP", e)
        } finally {
            conn.disconnect()
        }
    }

    /** Сбросить кэш сессий: весь (null) или одного ящика. */
    fun clearSessionCache(email: String?) {
        // Lower-casing matches the key discoverSession used, so any casing of an address removes
        // its entry.
        val cache = sessionCache as HashMap<String, JmapSession>
        if (email == null) {
            cache.clear()
            return
        }
        cache.remove(email.lowercase())
    }

    /** Список папок ящика (Mailbox/get). */
    fun listFolders(email: String, password: String): List<TuBodyMailFolder> {
        // May perform the discovery request if this address has no cached session.
        val session = discoverSession(email, password)
        // A single Mailbox/get with no ids returns every mailbox of the account under call id
        // "m1".
        val json = callJmap(
            session = session,
            email = email,
            password = password,
            using = listOf("urn:ietf:params:jmap:core", "urn:ietf:params:jmap:mail"),
            methodCalls = JSONArray()
                .put(
                    JSONArray()
                        .put("Mailbox/get")
                        .put(JSONObject().put("accountId", session.accountId))
                        .put("m1"),
                ),
        )
        // A reply without a Mailbox/get entry or without a list yields no folders rather than an
        // error.
        val list = findMethodResponse(json, "Mailbox/get")?.optJSONArray("list") ?: return emptyList()
        val folders = (0 until list.length()).map { i ->
            val mailbox = list.getJSONObject(i)
            TuBodyMailFolder(
                id = mailbox.optString("id"),
                name = mailbox.optString("name"),
                role = mailbox.optString("role", "").ifBlank { null }?.takeIf { it != "null" },
                totalEmails = mailbox.optInt("totalEmails", 0),
                unreadEmails = mailbox.optInt("unreadEmails", 0),
            )
        }
        // Folders sort by role rank and then by name; for example Inbox(0), Sent(2), Trash(6),
        // then custom folders "Bills" and "Work", both ranked 10, in alphabetical order.
        return folders.sortedWith(compareBy<TuBodyMailFolder> { roleOrder(it.role) }.thenBy { it.name })
    }

    /** Письма папки, новые сверху (Email/query → Email/get). */
    fun listMessages(
        email: String,
        password: String,
        mailboxId: String?,
        flaggedOnly: Boolean = false,
        searchText: String = "",
        limit: Int = 50,
        vipSenders: Set<String>,
    ): List<TuBodyMailMessage> {
        // May perform the discovery request if this address has no cached session.
        val session = discoverSession(email, password)
        val accountId = session.accountId

        // Conditions are combined in one filter object; with no mailbox, flag or text the query
        // matches all mail of the account.
        val filter = JSONObject()
        if (!mailboxId.isNullOrBlank()) filter.put("inMailbox", mailboxId)
        // The dollar sign is escaped so the JMAP keyword "$flagged" is sent rather than a Kotlin
        // template.
        if (flaggedOnly) filter.put("hasKeyword", "\$flagged")
        if (searchText.isNotBlank()) filter.put("text", searchText.trim())

        // Both calls travel in one request: Email/get reads its ids from the q1 result through the
        // "#ids" back-reference, so no second round trip is needed.
        val methodCalls = JSONArray()
            .put(
                JSONArray()
                    .put("Email/query")
                    .put(
                        JSONObject()
                            .put("accountId", accountId)
                            .put("filter", filter)
                            .put("sort", JSONArray().put(JSONObject().put("property", "receivedAt").put("isAscending", false)))
                            .put("limit", limit.coerceIn(1, 100)),
                    )
                    .put("q1"),
            )
            .put(
                JSONArray()
                    .put("Email/get")
                    .put(
                        JSONObject()
                            .put("accountId", accountId)
                            .put(
                                "#ids",
                                JSONObject()
                                    .put("resultOf", "q1")
                                    .put("name", "Email/query")
                                    .put("path", "/ids"),
                            )
                            .put(
                                "properties",
                                JSONArray(
                                    listOf(
                                        "id", "subject", "from", "to", "receivedAt",
                                        "preview", "hasAttachment", "keywords", "mailboxIds", "size",
                                        "header:Authentication-Results:asText",
                                    ),
                                ),
                            ),
                    )
                    .put("g1"),
            )
        // A query sorted by receivedAt with isAscending false returns newest first; limit is
        // clamped, so 0 becomes 1 and 500 becomes 100.
        val json = callJmap(
            session, email, password,
            using = listOf("urn:ietf:params:jmap:core", "urn:ietf:params:jmap:mail"),
            methodCalls = methodCalls,
        )
        // Only the Email/get response is read; each entry is turned into a message summary
        // together with the VIP sender set.
        val list = findMethodResponse(json, "Email/get")?.optJSONArray("list") ?: return emptyList()
        return (0 until list.length()).map { i ->
            parseSummary(list.getJSONObject(i), vipSenders)
        }
    }

    /** Квота ящика (used + hard limit). null — если сервер не прислал. */
    fun getQuota(email: String, password: String): TuBodyMailQuota? {
        // May perform the discovery request if this address has no cached session.
        val session = discoverSession(email, password)
        // Uses the quota capability instead of mail; ids set to JSON null asks for every quota of
        // the account.
        val json = callJmap(
            session = session,
            email = email,
            password = password,
            using = listOf("urn:ietf:params:jmap:core", "urn:ietf:params:jmap:quota"),
            methodCalls = JSONArray()
                .put(
                    JSONArray()
                        .put("Quota/get")
                        .put(JSONObject().put("accountId", session.accountId).put("ids", JSONObject.NULL))
                        .put("q1"),
                ),
        )
        // Returns null both when the reply has no Quota/get list and when no quota counts octets.
        val list = findMethodResponse(json, "Quota/get")?.optJSONArray("list") ?: return null
        // The first quota whose resourceType is "octets" is taken as storage; quotas counting
        // other resources are ignored.
        val storage = (0 until list.length())
            .map { list.getJSONObject(it) }
            .firstOrNull { it.optString("resourceType") == "octets" }
            ?: return null
        // Missing or negative values become 0, so a server without a hard limit gives hardLimit 0.
        return TuBodyMailQuota(
            storage.optLong("used", 0L).coerceAtLeast(0L),
            storage.optLong("hardLimit", 0L).coerceAtLeast(0L),
        )
    }

    /** Установить или снять ключевое слово письма. */
    fun setKeyword(email: String, password: String, messageId: String, keyword: String, value: Boolean) {
        // May perform the discovery request if this address has no cached session.
        val session = discoverSession(email, password)
        val patch = JSONObject()
        // A JMAP patch path: true adds the keyword and null removes it, leaving all other keywords
        // as they were; setKeyword(..., "$seen", false) marks a message unread.
        if (value) patch.put("keywords/$keyword", true) else patch.put("keywords/$keyword", JSONObject.NULL)
        // The reply is not read, so only transport or HTTP-status failures surface as exceptions
        // from this method.
        callJmap(
            session, email, password,
            using = listOf("urn:ietf:params:jmap:core", "urn:ietf:params:jmap:mail"),
            methodCalls = JSONArray().put(
                JSONArray()
                    .put("Email/set")
                    .put(
                        JSONObject()
                            .put("accountId", session.accountId)
                            .put("update", JSONObject().put(messageId, patch)),
                    )
                    .put("k1"),
            ),
        )
    }

    /** Перенести письмо в другую папку (mailboxIds заменяется целиком). */
    fun moveToMailbox(email: String, password: String, messageId: String, toMailboxId: String) {
        // May perform the discovery request if this address has no cached session.
        val session = discoverSession(email, password)
        // A message held in both Inbox and a label folder ends up only in the target folder,
        // because the whole map is replaced.
        val mailboxIds = JSONObject().put("mailboxIds", JSONObject().put(toMailboxId, true))
        callJmap(
            session, email, password,
            using = listOf("urn:ietf:params:jmap:core", "urn:ietf:params:jmap:mail"),
            methodCalls = JSONArray().put(
                JSONArray()
                    .put("Email/set")
                    .put(
                        JSONObject()
                            .put("accountId", session.accountId)
                            .put("update", JSONObject().put(messageId, mailboxIds)),
                    )
                    .put("mv1"),
            ),
        )
    }

    fun normalizeUrl(url: String): String {
        // Относительные адреса достраиваем от базового URL, http почтового хоста переводим на https.
        return if (url.startsWith("http://") || url.startsWith("https://")) {
            // Only the fixed mail host's http prefix is rewritten; an absolute URL on any other
            // host is returned unchanged.
            url.replace("http://mail.corp.example", "https://mail.corp.example")
        } else {
            "${(baseUrl as String).trimEnd('/')}/${url.trimStart('/')}"
        }
    }

    /**
     * Needs the Context constructor, whose first slot is a SharedPreferences; keys are the
     * account's hashed prefix plus a suffix.
     */
    fun isSignedOut(accountId: String): Boolean =
        (baseUrl as SharedPreferences).getBoolean(slot(accountId) + ".signed_out", false)

    /**
     * A stored blank value reads as no active mailbox.
     */
    fun loadActiveMailbox(accountId: String): String? =
        (baseUrl as SharedPreferences).getString(slot(accountId) + ".active_email", null)?.takeIf { it.isNotBlank() }

    /**
     * Stored trimmed and lower-cased so that loadCredentials builds the same mailbox slot from it.
     */
    fun saveActiveMailbox(accountId: String, email: String) {
        (baseUrl as SharedPreferences).edit()
            .putString(slot(accountId) + ".active_email", email.trim().lowercase())
            .apply()
    }

    /**
     * Absent keys give zero unread, no address, no mailbox and not suspended.
     */
    fun loadCachedSummary(accountId: String): TuBodyMailCabinetSummary {
        val prefix = slot(accountId)
        val prefs = baseUrl as SharedPreferences
        return TuBodyMailCabinetSummary(
            unreadCount = prefs.getInt("$prefix.unread", 0),
            email = prefs.getString("$prefix.cemail", null),
            hasMailbox = prefs.getBoolean("$prefix.has", false),
            isSuspended = prefs.getBoolean("$prefix.susp", false),
        )
    }

    /**
     * apply() writes asynchronously; an immediate read through the same SharedPreferences object
     * already sees the new values.
     */
    fun saveCachedSummary(accountId: String, summary: TuBodyMailCabinetSummary) {
        val prefix = slot(accountId)
        (baseUrl as SharedPreferences).edit()
            .putBoolean("$prefix.has", summary.hasMailbox)
            .putString("$prefix.cemail", summary.email)
            .putInt("$prefix.unread", summary.unreadCount)
            .putBoolean("$prefix.susp", summary.isSuspended)
            .apply()
    }

    /**
     * Defaults are an empty signature, notifications on, a sync value of 15, images off and no
     * blocked senders; the blocked set is copied with toSet.
     */
    fun loadLocalSettings(accountId: String): TuBodyMailLocalSettings {
        val prefix = slot(accountId)
        val prefs = baseUrl as SharedPreferences
        return TuBodyMailLocalSettings(
            prefs.getString("$prefix.sig", "") ?: "",
            prefs.getBoolean("$prefix.notif", true),
            prefs.getInt("$prefix.sync", 15),
            prefs.getBoolean("$prefix.img", false),
            prefs.getStringSet("$prefix.blocked", emptySet())?.toSet() ?: emptySet(),
        )
    }

    /** Учётные данные ящика: сначала слот выбранного адреса, затем общий слот аккаунта. */
    fun loadCredentials(accountId: String, email: String?): StoredMailCredentials? {
        // Needs the Context constructor's default branch, whose second slot supplies the
        // decryption key.
        val prefs = baseUrl as SharedPreferences
        // An explicit address wins; otherwise the active mailbox saved earlier is used, and both
        // may be absent.
        val wanted = email?.trim()?.lowercase()?.takeIf { it.isNotBlank() } ?: loadActiveMailbox(accountId)
        // With "a@x" wanted, the per-mailbox slot for that address is tried first and then the
        // account-wide slot; with no address only the account-wide slot is tried.
        val slots = buildList {
            if (!wanted.isNullOrBlank()) add(mailboxSlot(accountId, wanted))
            add(slot(accountId))
        }
        for (prefix in slots) {
            val storedEmail = prefs.getString("$prefix.email", null) ?: continue
            // When an address is wanted, the account-wide slot counts only if it holds that same
            // address, compared case-insensitively.
            if (!wanted.isNullOrBlank() && !storedEmail.equals(wanted, ignoreCase = true)) continue
            // A slot without a stored JMAP URL falls back to the fixed host's /jmap endpoint.
            val jmapUrl = prefs.getString("$prefix.jmap", null) ?: "https://mail.corp.example/jmap"
            val encrypted = prefs.getString("$prefix.pw", null) ?: continue
            val credentials = runCatching {
                // Формат: [длина IV][IV][шифротекст AES-GCM].
                val blob = Base64.decode(encrypted, Base64.NO_WRAP)
                // Byte 0 gives the IV length; GCMParameterSpec reads the IV from offset 1 and
                // expects a 128-bit tag.
                val ivLength = blob[0].toInt()
                val cipher = Cipher.getInstance("AES/GCM/NoPadding")
                cipher.init(
                    Cipher.DECRYPT_MODE,
                    (sessionCache as HttpTuBodyVpnApi).secretKey(),
                    GCMParameterSpec(128, blob, 1, ivLength),
                )
                // For a 12-byte IV the ciphertext with its tag starts at index 13 and runs for
                // size minus 13 bytes.
                val plain = cipher.doFinal(blob, ivLength + 1, blob.size - 1 - ivLength)
                try {
                    StoredMailCredentials(storedEmail, String(plain, Charsets.UTF_8), jmapUrl)
                } finally {
                    // The decrypted bytes are zero-filled after the String is built, whether or
                    // not construction succeeds.
                    plain.fill(0)
                }
            }.getOrNull()
            // Any failure (bad Base64, wrong key, tag mismatch) yields null and the next slot is
            // tried; if all fail the method returns null.
            if (credentials != null) return credentials
        }
        return null
    }

    fun saveCredentials(accountId: String, email: String, password: String, jmapUrl: String?) {
        // Saving writes only the per-mailbox slot; the account-wide slot that loadCredentials also
        // reads is never written here.
        val mailboxKey = mailboxSlot(accountId, email)
        val plain = password.toByteArray(Charsets.UTF_8)
        // The password bytes are zero-filled whether or not encryption succeeds.
        val encrypted = try {
            val cipher = Cipher.getInstance("AES/GCM/NoPadding")
            // No IV is passed, so the cipher generates one; it is stored behind its length byte in
            // the layout loadCredentials parses.
            cipher.init(Cipher.ENCRYPT_MODE, (sessionCache as HttpTuBodyVpnApi).secretKey())
            byteArrayOf(cipher.iv.size.toByte()) + cipher.iv + cipher.doFinal(plain)
        } finally {
            plain.fill(0)
        }
        (baseUrl as SharedPreferences).edit()
            .putString("$mailboxKey.email", email)
            .putString("$mailboxKey.jmap", jmapUrl)
            .putString("$mailboxKey.pw", Base64.encodeToString(encrypted, Base64.NO_WRAP))
            .putString(slot(accountId) + ".active_email", email.lowercase())
            .apply()
    }

    /**
     * With an address only that mailbox's slot is removed; without one the account-wide slot is
     * removed. The active mailbox and other settings are left in place.
     */
    fun clearCredentials(accountId: String, email: String?) {
        val editor = (baseUrl as SharedPreferences).edit()
        if (!email.isNullOrBlank()) {
            val mailboxKey = mailboxSlot(accountId, email)
            editor.remove("$mailboxKey.email").remove("$mailboxKey.jmap").remove("$mailboxKey.pw")
        } else {
            val accountKey = slot(accountId)
            editor.remove("$accountKey.email").remove("$accountKey.jmap").remove("$accountKey.pw")
        }
        editor.apply()
    }

    // The mail store read and written by session (the callers hold the session id, whose value is
    // the account id of the methods above).
    fun isSignedOut(sessionId: SessionId): Boolean = isSignedOut(sessionId.value)

    /**
     * The same overloads with SessionId just pass its value, so both forms read and write the same
     * hashed keys.
     */
    fun loadActiveMailbox(sessionId: SessionId): String? = loadActiveMailbox(sessionId.value)

    fun saveActiveMailbox(sessionId: SessionId, email: String) = saveActiveMailbox(sessionId.value, email)

    fun loadCachedSummary(sessionId: SessionId): TuBodyMailCabinetSummary = loadCachedSummary(sessionId.value)

    fun saveCachedSummary(sessionId: SessionId, summary: TuBodyMailCabinetSummary) = saveCachedSummary(sessionId.value, summary)

    fun loadLocalSettings(sessionId: SessionId): TuBodyMailLocalSettings = loadLocalSettings(sessionId.value)

    fun loadCredentials(sessionId: SessionId, email: String?): StoredMailCredentials? = loadCredentials(sessionId.value, email)

    fun saveCredentials(sessionId: SessionId, email: String, password: String, jmapUrl: String?) =
        saveCredentials(sessionId.value, email, password, jmapUrl)

    fun clearCredentials(sessionId: SessionId, email: String?) = clearCredentials(sessionId.value, email)

    /** Ключ WireGuard аккаунта: расшифровывает сохранённый или создаёт новый. */
    fun getOrCreate(accountId: String): KeyPair {
        // Needs the Context constructor with variant 29: VPN key preferences first, the key source
        // second.
        val stored = (baseUrl as SharedPreferences).getString(keySlot(accountId) + ".priv", null)
        val existing = stored?.let { encoded ->
            runCatching {
                val blob = Base64.decode(encoded, Base64.NO_WRAP)
                val ivLength = blob[0].toInt()
                val cipher = Cipher.getInstance("AES/GCM/NoPadding")
                cipher.init(
                    Cipher.DECRYPT_MODE,
                    (sessionCache as PlainSQLiteQuery).secretKey(),
                    GCMParameterSpec(128, blob, 1, ivLength),
                )
                val raw = cipher.doFinal(blob, ivLength + 1, blob.size - 1 - ivLength)
                try {
                    // The decrypted bytes are zero-filled after the key pair is built.
                    KeyPair(Key.fromBytes(raw))
                } finally {
                    raw.fill(0)
                }
            }.getOrNull()
        }
        // A missing, corrupt or undecryptable entry creates a new pair and overwrites the stored
        // key.
        return existing ?: create(accountId)
    }

    fun create(accountId: String): KeyPair {
        // 32 random bytes form a Curve25519 private key.
        val privateBytes = ByteArray(32)
        SecureRandom().nextBytes(privateBytes)
        // Клампинг приватного ключа Curve25519.
        privateBytes[0] = (privateBytes[0].toInt() and 0xf8).toByte()
        // Example: a first byte of 0xFF becomes 0xF8, a last byte of 0xFF becomes 0x7F, and a last
        // byte of 0x00 becomes 0x40.
        privateBytes[31] = ((privateBytes[31].toInt() and 0x7f) or 0x40).toByte()
        val privateKey = Key.fromBytes(privateBytes)
        val pair = KeyPair(privateKey)
        // The encrypted private key and the Base64 public key are stored under the same hashed
        // prefix.
        val raw = privateKey.bytes
        val encrypted = try {
            val cipher = Cipher.getInstance("AES/GCM/NoPadding")
            cipher.init(Cipher.ENCRYPT_MODE, (sessionCache as PlainSQLiteQuery).secretKey())
            byteArrayOf(cipher.iv.size.toByte()) + cipher.iv + cipher.doFinal(raw)
        } finally {
            raw.fill(0)
        }
        (baseUrl as SharedPreferences).edit()
            .putString(keySlot(accountId) + ".priv", Base64.encodeToString(encrypted, Base64.NO_WRAP))
            .putString(keySlot(accountId) + ".pub", pair.publicKey.toBase64())
            .apply()
        return pair
    }

    /**
     * Needs the generic pair constructor: the session id string first and a NetworkMonitor second.
     */
    override suspend fun build(): Result<List<WorkManagerRequestWrapper>> {
        val sessionId = baseUrl as String
        val tag = workManagerTag(SessionId(sessionId), WorkManagerRequestType.SEARCH_BACKFILL)
        // Requires an unmetered network and removes NOT_VPN, so networks running through a VPN
        // also satisfy the request.
        val networkRequestBuilder = NetworkRequest.Builder()
            .addCapability(NetworkCapabilities.NET_CAPABILITY_NOT_METERED)
            .removeCapability(NetworkCapabilities.NET_CAPABILITY_NOT_VPN)
        // Suspends until the monitor yields its first value; validated internet is required only
        // outside air-gapped setups.
        if ((sessionCache as NetworkMonitor).isInAirGappedEnvironment.first()) {
            Timber.d("In an air-gapped environment, not adding NET_CAPABILITY_VALIDATED to the network request")
            networkRequestBuilder.removeCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        } else {
            networkRequestBuilder.addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        }
        // The job runs only while the device is charging and on an unmetered network.
        val constraints = Constraints.Builder()
            .setRequiredNetworkRequest(networkRequestBuilder.build(), NetworkType.UNMETERED)
            .setRequiresCharging(true)
            .build()
        // Hourly periodic backfill for this session, tagged so it can be found by session and
        // type, retried with linear backoff starting at 5 minutes.
        val request = PeriodicWorkRequestBuilder<SearchBackfillWorker>(1.hours.toJavaDuration())
            .setInputData(workDataOf("session_id" to sessionId))
            .addTag(tag)
            .setConstraints(constraints)
            .setBackoffCriteria(BackoffPolicy.LINEAR, 5, TimeUnit.MINUTES)
            .build()
        return Result.success(listOf(WorkManagerRequestWrapper(request, WorkManagerWorkerType.Default)))
    }

    /**
     * Runs the capability call on the dispatcher from the second slot and returns any thrown error
     * as a failed Result.
     */
    suspend fun refresh(): Result<Unit> = withContext(sessionCache as CoroutineDispatcher) {
        runCatching { (baseUrl as HomeserverCapabilities).refresh() }
    }

    /**
     * Same pattern: the answer or the error comes back as a Result from the dispatcher in the
     * second slot.
     */
    suspend fun canChangeAvatarUrl(): Result<Boolean> = withContext(sessionCache as CoroutineDispatcher) {
        runCatching { (baseUrl as HomeserverCapabilities).canChangeAvatar() }
    }

    suspend fun canChangeDisplayName(): Result<Boolean> = withContext(sessionCache as CoroutineDispatcher) {
        runCatching { (baseUrl as HomeserverCapabilities).canChangeDisplayname() }
    }

    /**
     * Confirms through the sender held in the first slot, on the dispatcher in the second, with
     * errors returned as a Result.
     */
    suspend fun confirm(): Result<Unit> = withContext(sessionCache as CoroutineDispatcher) {
        runCatching { (baseUrl as ContinuationMessageSender).confirm() }
    }

    /**
     * Needs the Int constructor with variant 17: a content mapper first and a RoomInfoMapper
     * second.
     */
    suspend fun create(room: Room): RoomSummary {
        val contentMapper = baseUrl as Cleaner
        val roomInfo = (sessionCache as RoomInfoMapper).map(room.roomInfo())
        val latestEventValue = room.latestEvent()
        val latestEvent = try {
            when (latestEventValue) {
                is FfiLatestEventValue.None -> LatestEventValue.None
                is FfiLatestEventValue.Local -> when (latestEventValue.state) {
                    // A local echo that has already been sent is reported as a remote event marked
                    // as own.
                    LatestEventValueLocalState.HAS_BEEN_SENT -> LatestEventValue.Remote(
                        latestEventValue.timestamp.toLong(),
                        contentMapper.map(latestEventValue.content),
                        UserId(latestEventValue.sender),
                        latestEventValue.profile.map(),
                        true,
                    )
                    // Pending or failed local echoes stay local; the last flag is true only while
                    // the event is still being sent.
                    LatestEventValueLocalState.IS_SENDING,
                    LatestEventValueLocalState.CANNOT_BE_SENT -> LatestEventValue.Local(
                        latestEventValue.timestamp.toLong(),
                        contentMapper.map(latestEventValue.content),
                        UserId(latestEventValue.sender),
                        latestEventValue.profile.map(),
                        latestEventValue.state == LatestEventValueLocalState.IS_SENDING,
                    )
                }
                is FfiLatestEventValue.Remote -> LatestEventValue.Remote(
                    latestEventValue.timestamp.toLong(),
                    contentMapper.map(latestEventValue.content),
                    UserId(latestEventValue.sender),
                    latestEventValue.profile.map(),
                    latestEventValue.isOwn,
                )
                is FfiLatestEventValue.RemoteInvite -> LatestEventValue.RoomInvite(
                    latestEventValue.timestamp.toLong(),
                    latestEventValue.inviter?.let(::UserId),
                    latestEventValue.inviterProfile.map(),
                )
            }
        } finally {
            // The native value is released even when mapping throws, and any failure of the
            // release is ignored.
            runCatching { latestEventValue.destroy() }
        }
        return RoomSummary(roomInfo, latestEvent)
    }

    /**
     * Needs a media pre-processor first and the options factory second; the preference store is
     * fetched for this client's session and scope.
     */
    fun create(client: RustMatrixClient, room: JoinedRustRoom): ComponentRegistryMerged.Builder {
        val preProcessor = baseUrl as AndroidMediaPreProcessor
        val factory = sessionCache as DefaultMediaOptimizationConfigProviderFactory
        val store = factory.sessionPreferencesStoreFactory.get(client.sessionId, client.sessionCoroutineScope)
        val provider = DefaultMediaOptimizationConfigProvider(store, factory.featureFlagService)
        // The component builder always works on the live timeline of the given room.
        return ComponentRegistryMerged.Builder(preProcessor, room, Timeline.Mode.Live, provider)
    }

    /**
     * Waits for the first emission of timeline items; an absent event or non-poll content throws
     * inside runCatching and becomes a failed Result.
     */
    suspend fun getPoll(eventId: EventId): Result<PollContent> = withTimeline(eventId) { timeline ->
        runCatching {
            timeline.timelineItems.first()
                .filterIsInstance<MatrixTimelineItem.Event>()
                .first { it.eventId == eventId }
                .event
                .content as PollContent
        }
    }

    /**
     * An existing poll id edits that poll; null creates a new poll, so outside thread mode it is
     * written to the live timeline.
     */
    suspend fun savePoll(
        existingPollId: EventId?,
        question: String,
        answers: ImmutableList<String>,
        pollKind: PollKind,
        maxSelections: Int,
    ): Result<Unit> = withTimeline(existingPollId) { timeline ->
        if (existingPollId != null) {
            timeline.editPoll(existingPollId, question, answers, maxSelections, pollKind)
        } else {
            timeline.createPoll(question, answers, maxSelections, pollKind)
        }
    }

    /**
     * Deleting is a redaction of the poll start event with no reason.
     */
    suspend fun deletePoll(pollStartId: EventId): Result<Unit> = withTimeline(pollStartId) { timeline ->
        timeline.redactEvent(EventOrTransactionId.Event(pollStartId), null)
    }

    /** Выполняет [block] на подходящей ленте: треда, сфокусированной на событии или живой. */
    suspend fun <T> withTimeline(eventId: EventId?, block: suspend (Timeline) -> Result<T>): Result<T> {
        // Thread mode always opens the thread timeline, whatever eventId is; otherwise null uses
        // the live timeline and an id opens a timeline focused on that event.
        val room = baseUrl as JoinedRustRoom
        val mode = sessionCache as Timeline.Mode
        val params = if (mode is Timeline.Mode.Thread) {
            CreateTimelineParams.Threaded(mode.threadRootId)
        } else {
            // The live timeline is owned by the room and is not closed here.
            if (eventId == null) return block(room.liveTimeline)
            CreateTimelineParams.Focused(eventId)
        }
        // Timelines created here are closed by use after the block, so the block must not keep
        // them; a creation failure is passed on as it is.
        return room.createTimeline(params).fold(
            onSuccess = { timeline -> timeline.use { block(it) } },
            onFailure = { Result.failure(it) },
        )
    }

    /**
     * Needs a Context first and an EndpointRegistrationHandler second.
     */
    suspend fun execute(distributor: Distributor, clientSecret: String, messageForDistributor: String?): Result<Unit> {
        val context = baseUrl as Context
        // Saving the distributor and registering happen before runCatching, so exceptions from
        // them reach the caller instead of a failed Result.
        UnifiedPush.saveDistributor(context, distributor.value)
        UnifiedPush.register(context, clientSecret, messageForDistributor, null, DefaultKeyManager(context))
        return runCatching {
            // Waits up to 30 seconds for a registration state carrying this client secret; a
            // timeout becomes a failed Result.
            withTimeout(30.seconds) {
                (sessionCache as EndpointRegistrationHandler).state.first { it.clientSecret == clientSecret }
            }
            Unit
        }
    }

    /**
     * Builds the OAuth configuration from the app name and a redirect URI made of the resource
     * scheme plus ":/".
     */
    fun get(): OAuthConfiguration = OAuthConfiguration(
        (baseUrl as BuildMeta).applicationName,
        (sessionCache as DefaultOAuthRedirectUrlProvider).stringProvider.getString(R.string.login_redirect_scheme) + ":/",
        OAuthConfig.CLIENT_URI,
        "",
        "",
        "",
        OAuthConfig.STATIC_REGISTRATIONS,
    )

    /**
     * Needs HTTP settings first and a request config second; a fresh client is built for each call
     * and closed by use.
     */
    suspend fun getUrl(url: String): Result<ByteArray> {
        val result: Result<ByteArray> = try {
            val client = HttpClient.fromSettings(baseUrl as HttpSettings, sessionCache as RequestConfig)
            Result.success(client.use { it.getUrl(url) })
        } catch (e: CancellationException) {
            // Cancellation is rethrown so coroutine cancellation still propagates.
            throw e
        } catch (e: Exception) {
            Result.failure(e)
        }
        // Every failure becomes HttpClientException: existing ones pass through, the FFI GetUrl
        // error keeps its message, and anything else gets its own message or "Unknown error".
        val error = result.exceptionOrNull() ?: return result
        return Result.failure(
            when (error) {
                is HttpClientException -> error
                is FfiHttpClientException.GetUrl -> HttpClientException(error.msg, error)
                else -> HttpClientException(error.message ?: "Unknown error", error)
            },
        )
    }

    /** Состоит ли в комнате любой другой аккаунт, залогиненный на устройстве. */
    suspend fun isJoinedByOtherAccount(sessionId: SessionId, roomId: RoomId): Boolean {
        // Other sessions are those whose user id differs from this session id's value.
        val otherSessions = (baseUrl as DatabaseSessionStore).getAllSessions()
            .map { UserId(it.userId) }
            .filter { it.value != sessionId.value }
        for (otherSessionId in otherSessions) {
            // May restore other accounts' clients as a side effect; a session that fails to
            // restore is skipped instead of ending the search.
            val client = (sessionCache as MatrixClientProvider).getOrRestore(otherSessionId).getOrNull()
            if (client != null && client.hasJoined(roomId)) return true
        }
        return false
    }

    /**
     * The package URI uses the package name of the Context in the first slot, while the activity
     * is started from the context held by the second slot.
     */
    fun launchAction(action: String, withPackageUri: Boolean): Boolean {
        val intent = Intent()
        intent.action = action
        if (withPackageUri) {
            intent.data = Uri.parse("package:" + (baseUrl as Context).packageName)
        }
        return try {
            (sessionCache as AssetHelperMerged).mContext.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            true
        } catch (e: ActivityNotFoundException) {
            Timber.w(e, "Cannot launch intent with action $action.")
            // A missing handler is logged and reported as false rather than thrown.
            false
        }
    }

    /**
     * Needs the Context constructor with the OkHttp fetcher factory in the second slot.
     */
    fun newImageLoader(loader: RustMediaLoader): ImageLoader {
        val networkFetcherFactory = sessionCache as NetworkFetcher.Factory
        return ImageLoader.Builder(baseUrl as Context)
            .components {
                // Network fetching applies to coil Uri data; avatars and media requests use the
                // keyers and fetchers registered below.
                add(networkFetcherFactory, coil3.Uri::class)
                add(SvgDecoder.Factory())
                // API 28 and later use the platform animated decoder; older versions fall back to
                // the GIF decoder.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    add(AnimatedImageDecoder.Factory())
                } else {
                    add(GifDecoder.Factory())
                }
                add(UriKeyer(3), AvatarData::class)
                add(UriKeyer(4), MediaRequestData::class)
                // The same loader backs both fetchers, set apart only by the integer passed with
                // each data type.
                add(AvatarDataFetcherFactory(loader, 0), AvatarData::class)
                add(AvatarDataFetcherFactory(loader, 1), MediaRequestData::class)
            }
            .build()
    }

    /**
     * Each list callback forwards to the invalidator in the first slot, passing the cache taken
     * from the second slot's activity field.
     */
    override fun onChanged(position: Int, count: Int, payload: Any?) {
        (baseUrl as DiffCacheInvalidator<Any?>)
            .onChanged(position, count, (sessionCache as SplashScreenImplMerged).activity as MutableListDiffCache<Any?>)
    }

    override fun onInserted(position: Int, count: Int) {
        (baseUrl as DiffCacheInvalidator<Any?>)
            .onInserted(position, count, (sessionCache as SplashScreenImplMerged).activity as MutableListDiffCache<Any?>)
    }

    override fun onMoved(fromPosition: Int, toPosition: Int) {
        (baseUrl as DiffCacheInvalidator<Any?>)
            .onMoved(fromPosition, toPosition, (sessionCache as SplashScreenImplMerged).activity as MutableListDiffCache<Any?>)
    }

    override fun onRemoved(position: Int, count: Int) {
        (baseUrl as DiffCacheInvalidator<Any?>)
            .onRemoved(position, count, (sessionCache as SplashScreenImplMerged).activity as MutableListDiffCache<Any?>)
    }

    /**
     * The resource string is resolved from the provider in the first slot and passed to the text's
     * prefixWith extension.
     */
    fun prefixWith(resId: Int, text: String): AnnotatedString =
        text.prefixWith((baseUrl as AndroidStringProvider).getString(resId))

    /** Сериализует переключения реакции для одной пары событие/эмодзи. */
    suspend fun runGuarded(eventOrTransactionId: EventOrTransactionId, emoji: String, block: suspend () -> Unit) {
        // Needs the Int constructor with variant 1: a global mutex first and the lock map second.
        val locksMutex = baseUrl as Mutex
        val locks = sessionCache as LinkedHashMap<TuBodyReactionToggleCoordinator.Key, TuBodyReactionToggleCoordinator.Lock>
        val key = TuBodyReactionToggleCoordinator.Key(eventOrTransactionId, emoji)
        // The global mutex guards only the map and the counters; it is released before the block
        // runs, so toggles on different keys run at the same time.
        val lock = locksMutex.withLock {
            locks.getOrPut(key) { TuBodyReactionToggleCoordinator.Lock() }.also { it.users++ }
        }
        try {
            // Calls with the same event and emoji wait on one per-key mutex; for two quick toggles
            // of one reaction, users goes from 1 to 2 and the second waits.
            lock.mutex.withLock { block() }
        } finally {
            // The count is lowered in finally, so an entry is removed once its last user leaves
            // even if the block threw.
            locksMutex.withLock {
                if (--lock.users == 0) {
                    locks.remove(key)
                }
            }
        }
    }

    /** Проверяет подписанный манифест обновления и возвращает его разобранным. */
    fun verify(body: String, now: Long, watermark: UpdateWatermark): UpdateManifest {
        // Needs the generic pair constructor: the application id string first and the list of
        // trusted public keys second.
        val envelope = Json.parseToJsonElement(body).jsonObject
        // Payload and signature must be Base64 strings; invalid Base64 gives null and
        // requireNotNull rejects the manifest.
        val payload = requireNotNull(string(envelope, "payload").decodeBase64()).toByteArray()
        val signature = requireNotNull(string(envelope, "signature").decodeBase64()).toByteArray()
        // Signature sizes outside 8 to 80 bytes are rejected before any key is tried.
        require(signature.size in 8..80)
        val trustedKeys = sessionCache as List<PublicKey>
        // Any trusted key that verifies is enough; a key that throws during verification counts as
        // not matching.
        val verified = trustedKeys.any { key ->
            runCatching {
                Signature.getInstance("SHA256withECDSA").run {
                    initVerify(key)
                    update(payload)
                    verify(signature)
                }
            }.getOrDefault(false)
        }
        require(verified)

        // The payload is parsed only after its raw bytes verified, so the checks below see exactly
        // the signed text.
        val manifest = Json.parseToJsonElement(payload.decodeToString()).jsonObject
        // Schema 1, this application's id and the "stable" channel are all required.
        require(
            integer(manifest, "schema") == 1L &&
                string(manifest, "applicationId") == baseUrl as String &&
                string(manifest, "channel") == "stable",
        )
        // Example: with a watermark sequence of 5, sequence 6 passes, sequence 5 passes only with
        // the same payload fingerprint, and sequence 4 fails.
        val sequence = integer(manifest, "sequence")
        val fingerprint = payload.toByteString().sha256().hex()
        // Откат запрещён; тот же номер допускается только для того же манифеста.
        require(
            sequence > 0L &&
                (sequence > watermark.sequence || sequence == watermark.sequence && fingerprint == watermark.fingerprint),
        )
        val versionCode = integer(manifest, "versionCode")
        val minimumVersionCode = integer(manifest, "minimumVersionCode")
        val size = integer(manifest, "size")
        val versionName = string(manifest, "versionName")
        val sha256 = string(manifest, "sha256")
        val notes = string(manifest, "notes")
        // The version must not fall below the watermark, and the minimum version must lie between
        // 0 and the version itself.
        require(versionCode in 1L..2_100_000_000L && versionCode >= watermark.version && minimumVersionCode in 0L..versionCode)
        // Example: with a watermark version of 1230, a manifest of 1230 passes only with the same
        // APK digest, while 1240 may carry any digest.
        require(versionCode > watermark.version || sha256 == watermark.sha256)
        // Size, version name, digest format and note length are checked before the manifest is
        // accepted.
        require(
            size in 1L..536_870_912L &&
                versionPattern.matches(versionName) &&
                digestPattern.matches(sha256) &&
                notes.length <= 4000,
        )
        val issuedAt = integer(manifest, "issuedAt")
        val releasedAt = integer(manifest, "releasedAt")
        val expiresAt = integer(manifest, "expiresAt")
        // Using the later of now and the last observed time means setting the clock back cannot
        // make an expired manifest current again.
        val reference = maxOf(now, watermark.observedAt)
        // Requires 1 ≤ releasedAt ≤ issuedAt ≤ reference < expiresAt and a span from issue to
        // expiry of at most 604800 in the fields' units.
        require(
            releasedAt in 1L..issuedAt &&
                issuedAt <= reference &&
                expiresAt > reference &&
                expiresAt - issuedAt <= 604_800L,
        )
        // getValue throws when "notify" is missing; a quoted value such as "true" is rejected, and
        // a non-boolean literal fails at booleanOrNull below.
        val notify = manifest.getValue("notify").jsonPrimitive
        require(!notify.isString)
        // Any failed arm64 check drops only that artifact to null, leaving the rest of the
        // manifest accepted.
        val arm64 = runCatching {
            manifest["arm64"]?.jsonObject?.let { arm ->
                val armVersionCode = integer(arm, "versionCode")
                val armSize = integer(arm, "size")
                val armSha256 = string(arm, "sha256")
                // Example: a main version of 1230 needs an arm64 version of 1232; a main version
                // of 1231 can never carry one.
                require(versionCode % 10L == 0L && armVersionCode == versionCode + 2L && armVersionCode <= 2_100_000_000L)
                // The arm64 build must be strictly smaller than the main size and carry a
                // different digest.
                require(armSize in 1L until size && digestPattern.matches(armSha256) && armSha256 != sha256)
                Arm64Artifact(armVersionCode, armSize, armSha256, deltas(arm, armVersionCode, armSize))
            }
        }.getOrNull()
        // Deltas for the main build are checked against its own version and size, just as the
        // arm64 deltas used theirs.
        return UpdateManifest(
            sequence,
            fingerprint,
            versionCode,
            versionName,
            releasedAt,
            size,
            sha256,
            notes,
            minimumVersionCode,
            requireNotNull(notify.booleanOrNull),
            deltas(manifest, versionCode, size),
            arm64,
        )
    }

    companion object {
        /**
         * Example: [" a@b ", "none"] becomes [{"email":"a@b"}]; a list with no valid addresses
         * gives an empty array.
         */
        @JvmStatic
        fun addressesArray(addresses: List<String>): JSONArray {
            val array = JSONArray()
            addresses.map { it.trim() }
                .filter { it.contains("@") }
                .forEach { array.put(JSONObject().put("email", it)) }
            return array
        }

        /**
         * HTTP Basic value: Base64 of "email:password" in UTF-8, without line breaks.
         */
        @JvmStatic
        fun basicAuth(email: String, password: String): String {
            val raw = "$email:$password".toByteArray(Charsets.UTF_8)
            return "Basic " + Base64.encodeToString(raw, Base64.NO_WRAP)
        }

        /** Черновик письма для Email/set: адреса без «@» отбрасываются. */
        @JvmStatic
        fun buildOutgoingEmailJson(
            from: String,
            to: List<String>,
            cc: List<String>,
            bcc: List<String>,
            subject: String,
            body: String,
            mailboxId: String,
            attachments: List<Triple<String, String, String>>,
        ): JSONObject {
            // The body is one text/plain part stored under the partId "body1" in bodyValues and
            // referenced from textBody.
            val email = JSONObject()
                .put("mailboxIds", JSONObject().put(mailboxId, true))
                .put("from", JSONArray().put(JSONObject().put("email", from)))
                .put("subject", subject)
                .put("bodyValues", JSONObject().put("body1", JSONObject().put("value", body)))
                .put("textBody", JSONArray().put(JSONObject().put("partId", "body1").put("type", "text/plain")))
            // The draft is created already marked as a draft and as seen.
            email.put("keywords", JSONObject().put("\$draft", true).put("\$seen", true))
            // A field is added only for a non-empty input list, but if every address lacks "@" an
            // empty array is still sent.
            if (to.isNotEmpty()) email.put("to", addressesArray(to))
            if (cc.isNotEmpty()) email.put("cc", addressesArray(cc))
            if (bcc.isNotEmpty()) email.put("bcc", addressesArray(bcc))
            if (attachments.isNotEmpty()) {
                val parts = JSONArray()
                // Each triple is (blobId, name, type); a blank type is sent as
                // application/octet-stream.
                for ((blobId, name, type) in attachments) {
                    parts.put(
                        JSONObject()
                            .put("blobId", blobId)
                            .put("name", name)
                            .put("type", type.ifBlank { "application/octet-stream" })
                            .put("disposition", "attachment"),
                    )
                }
                email.put("attachments", parts)
            }
            return email
        }

        /** Дельта-патчи манифеста; неверные записи пропускаются, неоднозначные по источнику отбрасываются. */
        @JvmStatic
        fun deltas(json: JsonObject, versionCode: Long, size: Long): List<DeltaArtifact> {
            // A missing or non-array "deltas" gives none, and more than 12 entries discards all of
            // them.
            val array = json["deltas"] as? JsonArray ?: return emptyList()
            if (array.size > 12) return emptyList()
            return array
                .mapNotNull { element ->
                    runCatching {
                        val delta = element.jsonObject
                        // Only the "copy-v1" algorithm is accepted; any failed check drops just
                        // that entry.
                        require(string(delta, "algorithm") == "copy-v1")
                        val sourceVersion = integer(delta, "sourceVersionCode")
                        val sourceSha256 = string(delta, "sourceSha256")
                        val deltaSize = integer(delta, "size")
                        val sha256 = string(delta, "sha256")
                        // Example: for version 1230, a source of 1220 passes while 1221 (different
                        // last digit) and 1230 (not lower) fail.
                        require(sourceVersion in 1L until versionCode && sourceVersion % 10L == versionCode % 10L)
                        // Example: for a size of 1000 the delta may be at most 800 bytes, using
                        // integer division.
                        require(
                            deltaSize in 1L..(4L * size / 5L) &&
                                digestPattern.matches(sha256) &&
                                digestPattern.matches(sourceSha256),
                        )
                        DeltaArtifact(sourceVersion, sourceSha256, sha256, deltaSize)
                    }.getOrNull()
                }
                .groupBy { it.sourceVersion to it.sourceSha256 }
                .values
                .mapNotNull { it.singleOrNull() }
        }

        /**
         * Returns the arguments object of the first response whose method name matches; a JMAP
         * error response is named "error" and so yields null.
         */
        @JvmStatic
        fun findMethodResponse(response: JSONObject, method: String): JSONObject? {
            val responses = response.optJSONArray("methodResponses") ?: return null
            for (i in 0 until responses.length()) {
                val entry = responses.optJSONArray(i)
                if (entry != null && entry.optString(0) == method) {
                    return entry.optJSONObject(1)
                }
            }
            return null
        }

        /** Целое без кавычек в строгой десятичной записи. */
        @JvmStatic
        fun integer(json: JsonObject, key: String): Long {
            // Accepts only unquoted, strict decimal integers: "5" in quotes, 07, 1.0 and 1e3 are
            // rejected, and a value beyond Long gives null, so requireNotNull fails.
            val primitive = json.getValue(key).jsonPrimitive
            require(!primitive.isString && Regex("-?(0|[1-9][0-9]*)").matches(primitive.content))
            return requireNotNull(primitive.longOrNull)
        }

        /**
         * Accepts only quoted JSON strings; a bare number or boolean is rejected, and a missing
         * key throws from getValue.
         */
        @JvmStatic
        fun string(json: JsonObject, key: String): String {
            val primitive = json.getValue(key).jsonPrimitive
            require(primitive.isString)
            return primitive.content
        }

        /**
         * Example: account "acc" and " A@X " give the slot of "acc|a@x", so casing and spaces do
         * not change the key.
         */
        @JvmStatic
        fun mailboxSlot(accountId: String, email: String): String =
            slot(accountId + "|" + email.trim().lowercase())

        /**
         * Runs one UI mutation at a time: a call made while busy is ignored, and earlier messages
         * are cleared before the new action starts.
         */
        @JvmStatic
        fun mutate(
            scope: CoroutineScope,
            busy: MutableState<Boolean>,
            error: MutableState<String?>,
            info: MutableState<String?>,
            reloadTrigger: ParcelableSnapshotMutableIntState,
            successMessage: String,
            action: suspend () -> Result<Unit>,
        ) {
            if (busy.value) return
            busy.value = true
            error.value = null
            info.value = null
            scope.launch {
                // Success shows the message and bumps reloadTrigger so observers reload; a failure
                // shows the exception message.
                action()
                    .onSuccess {
                        info.value = successMessage
                        reloadTrigger.intValue++
                    }
                    .onFailure { error.value = it.message }
                // busy is cleared only after the action returns a Result.
                busy.value = false
            }
        }

        /**
         * Case-insensitive, so "INBOX" ranks 0; null and unknown roles share rank 10 and then sort
         * by name.
         */
        @JvmStatic
        fun roleOrder(role: String?): Int = when (role?.lowercase()) {
            "inbox" -> 0
            "flagged" -> 1
            "sent" -> 2
            "drafts" -> 3
            "archive" -> 4
            "junk" -> 5
            "trash" -> 6
            else -> 10
        }

        /** Префикс ключей хранилища: первые 24 hex-символа SHA-256. */
        @JvmStatic
        fun slot(value: String): String =
            MessageDigest.getInstance("SHA-256").digest(value.toByteArray(Charsets.UTF_8))
                .joinToString("") { "%02x".format(it) }
                .take(24)

        /**
         * Hashes the session id's value, so it matches the prefixes used by the SessionId
         * overloads.
         */
        @JvmStatic
        fun slot(sessionId: SessionId): String = slot(sessionId.value)

        /**
         * Produces the same 24-character prefix as slot for the same input; the VPN keys are
         * stored in a separate preferences file.
         */
        fun keySlot(value: String): String =
            MessageDigest.getInstance("SHA-256").digest(value.toByteArray(Charsets.UTF_8))
                .joinToString("") { "%02x".format(it) }
                .take(24)
    }
}
