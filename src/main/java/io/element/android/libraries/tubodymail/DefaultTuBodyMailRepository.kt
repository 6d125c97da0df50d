/*
 * Gives a signed-in session its mail features through two paths. Account and operator calls go to
 * the mail HTTP API with the session's access token as the bearer token. Mailbox work goes to a
 * JMAP server with the email and app password stored for the active mailbox. Every suspend
 * operation passes through withApi or withCredentials, which switch to the IO dispatcher, fetch
 * the token or the credentials first, and wrap any exception in a Result. Many operations are
 * handed to the numbered Lambda classes, which read this repository's api, jmap, credentialStore,
 * cabinet summary and verifiedOfficialSenders. The cabinet summary and the active mailbox address
 * are state shared by all of these calls.
 */
package io.element.android.libraries.tubodymail

import android.content.Context
import android.content.SharedPreferences
import coil3.ComponentRegistryMerged
import dev.zacsweers.metro.Provider
import dev.zacsweers.metro.internal.Factory
import dev.zacsweers.metro.internal.InstanceFactory
import io.element.android.features.preferences.impl.mail.TuBodyMailComposeState
import io.element.android.features.share.impl.DefaultOnSharedData
import io.element.android.libraries.androidutils.filesize.AndroidFileSizeFormatter
import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import io.element.android.libraries.matrix.impl.RustMatrixClient
import io.element.android.libraries.sessionstorage.impl.DatabaseSessionStore
import kotlin.jvm.Volatile
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

/**
 * The meaning of the four providers depends on variant. With 0 they give the context, client,
 * session store and dispatchers for a repository. With any other value the third and fourth give
 * dispatchers and a file size formatter for the other product built in invoke.
 */
class DefaultTuBodyMailRepositoryMetroFactory(
    private val context: InstanceFactory<*>,
    private val matrixClient: InstanceFactory<*>,
    private val sessionStore: Provider<*>,
    private val dispatchers: Provider<*>,
    private val variant: Int,
) : Factory<Any> {
    override fun invoke(): Any {
        return when (variant) {
            0 -> {
                // Each invoke calls every provider again and casts its result, so a provider of
                // another type makes the cast throw ClassCastException.
                val context = this.context.invoke() as Context
                val matrixClient = this.matrixClient.invoke() as RustMatrixClient
                val databaseSessionStore = sessionStore.invoke() as DatabaseSessionStore
                val coroutineDispatchers = dispatchers.invoke() as CoroutineDispatchers
                return DefaultTuBodyMailRepository(
                    context,
                    matrixClient,
                    databaseSessionStore,
                    coroutineDispatchers,
                )
            }
            else -> {
                // In this variant the third and fourth providers supply the dispatchers and the size formatter.
                val context = this.context.invoke() as Context
                val matrixClient = this.matrixClient.invoke() as RustMatrixClient
                val coroutineDispatchers = sessionStore.invoke() as CoroutineDispatchers
                val fileSizeFormatter = dispatchers.invoke() as AndroidFileSizeFormatter
                return ComponentRegistryMerged.Builder(context, matrixClient, coroutineDispatchers, fileSizeFormatter)
            }
        }
    }

    companion object {
        @JvmStatic
        fun create(
            context: InstanceFactory<*>,
            matrixClient: InstanceFactory<*>,
            dispatchers: Provider<*>,
            fileSizeFormatter: DefaultOnSharedData.MetroFactory,
        ): DefaultTuBodyMailRepositoryMetroFactory {
            // Always builds variant 1. It passes dispatchers as the third provider and the
            // formatter factory as the fourth, which is the order the else branch of invoke reads
            // them in.
            return DefaultTuBodyMailRepositoryMetroFactory(context, matrixClient, dispatchers, fileSizeFormatter, 1)
        }
    }
}

/**
 * 邮件仓库：在 IO 调度器上执行邮件 HTTP API 与 JMAP 调用（结果包装为 [Result]），
 * 并保存当前会话的邮箱柜摘要、选中邮箱与本地设置。
 */
class DefaultTuBodyMailRepository(
    internal val context: Context,
    val matrixClient: RustMatrixClient,
    private val sessionStore: DatabaseSessionStore,
    private val dispatchers: CoroutineDispatchers,
) {
    /** The graph's name for this repository's factory (`DefaultTuBodyMailRepository.MetroFactory.create(...)`). */
    typealias MetroFactory = DefaultTuBodyMailRepositoryMetroFactory

    /** The session's mail store: mailbox credentials, active mailbox, cached summary, local settings. */
    val credentialStore = TuBodyJmapClient(context, 0)
    /**
     * HTTP client for the mail API; each withApi block receives the session access token and
     * passes it to this client's requests.
     */
    val api = HttpTuBodyMailApi()
    /**
     * JMAP client used with the active mailbox's email and app password. sendMessage,
     * messageDetail, saveDraft and mailboxSet each discover the session again before every call to
     * it.
     */
    val jmap = TuBodyJmapClient(0)
    /**
     * Used only by refreshCabinetSummary, when the unread count of the same mailbox grows.
     */
    private val notifier = TuBodyMailNotifier(context)

    /** 邮箱柜摘要，初始值取自缓存。 */
    val _cabinetSummary = MutableStateFlow(
        credentialStore.loadCachedSummary(matrixClient.sessionId),
    )
    /**
     * Read-only view. Only this repository and its operations write _cabinetSummary.
     */
    val cabinetSummary: StateFlow<TuBodyMailCabinetSummary> = _cabinetSummary.asStateFlow()

    /** 当前选中的邮箱地址，持久化于凭据存储。 */
    @Volatile
    var _activeMailboxEmail: String? = credentialStore.loadActiveMailbox(matrixClient.sessionId)

    /** 官方发件人地址集合。 */
    @Volatile
    var verifiedOfficialSenders: Set<String> = setOf("admin@mail.example")

    /**
     * Lambda26 variant 0 also replaces verifiedOfficialSenders when the account lists any, so an
     * empty list from the server keeps the set that was already held.
     */
    suspend fun account(): Result<TuBodyMailAccount> = withApi(DefaultTuBodyMailRepositoryLambda26(this, 0)).map { it as TuBodyMailAccount }

    suspend fun adminAddAlias(email: String, alias: String) = withApi(DefaultTuBodyMailRepositoryLambda1(this, email, alias, 0))

    /**
     * The response body is discarded and Unit marks success; any exception from requestJson
     * reaches the caller as a failed Result through withApi.
     */
    suspend fun adminAddReservedName(name: String) = withApi { token ->
        api.requestJson("POST", "/api/mail/v1/operator/reserved-names", token, JSONObject().put("name", name))
        Unit
    }

    suspend fun adminCreateMailbox(
        userId: String,
        address: String,
        quotaBytes: Long?,
        isOfficial: Boolean,
        dailySendLimit: Int?,
    ) = withApi { token ->
        val body = JSONObject().put("tubody_user_id", userId).put("address", address).put("is_official", isOfficial)
        // A null quota or limit is left out of the body rather than sent as a JSON null.
        if (quotaBytes != null) body.put("quota_bytes", quotaBytes)
        if (dailySendLimit != null) body.put("daily_send_limit", dailySendLimit)
        api.parseProvision(api.requestJson("POST", "/api/mail/v1/operator/mailboxes", token, body))
    }

    suspend fun adminCreateServiceMailbox(
        address: String,
        quotaBytes: Long?,
        dailySendLimit: Int?,
        memberUserIds: List<String>,
    ) = withApi { token ->
        val body = JSONObject().put("address", address)
        if (quotaBytes != null) body.put("quota_bytes", quotaBytes)
        if (dailySendLimit != null) body.put("daily_send_limit", dailySendLimit)
        // An empty member list is left out, so the body then holds only the address and any limits
        // that were given.
        if (memberUserIds.isNotEmpty()) body.put("members", JSONArray(memberUserIds))
        api.parseProvision(api.requestJson("POST", "/api/mail/v1/operator/service-mailboxes", token, body))
    }

    /**
     * The address is URL-encoded into the query string, so a+b@x is sent as a%2Bb%40x and a plus
     * sign is not read as a space.
     */
    suspend fun adminDeleteMailbox(email: String) = withApi { token ->
        api.requestJson("DELETE", "/api/mail/v1/operator/mailboxes?email=${URLEncoder.encode(email, "UTF-8")}", token)
        Unit
    }

    suspend fun adminOverview(query: String): Result<TuBodyMailAdminOverview> = withApi { token ->
        val path = "/api/mail/v1/operator/overview" + if (query.isBlank()) "" else "?q=${URLEncoder.encode(query.trim(), "UTF-8")}"
        parseAdminOverview(api.requestJson("GET", path, token))
    }

    suspend fun adminRemoveReservedName(name: String) = withApi { token ->
        api.requestJson("DELETE", "/api/mail/v1/operator/reserved-names?name=${URLEncoder.encode(name, "UTF-8")}", token)
        Unit
    }

    /**
     * Lambda4 variant 1 posts the user id and the allowed flag to the operator access endpoint and
     * returns Unit.
     */
    suspend fun adminSetAccess(userId: String, allowed: Boolean) = withApi(DefaultTuBodyMailRepositoryLambda4(this, userId, allowed, 1))

    suspend fun adminUpdateMailbox(
        email: String,
        quotaBytes: Long?,
        suspended: Boolean?,
        isOfficial: Boolean?,
        dailySendLimit: Int?,
    ) = withApi { token ->
        // Only the fields given are sent; the others stay as they are.
        val body = JSONObject().put("email", email)
        if (quotaBytes != null) body.put("quota_bytes", quotaBytes)
        if (suspended != null) body.put("suspended", suspended)
        if (isOfficial != null) body.put("is_official", isOfficial)
        if (dailySendLimit != null) body.put("daily_send_limit", dailySendLimit)
        // The email in the body identifies the mailbox, and the PATCH response is discarded.
        api.requestJson("PATCH", "/api/mail/v1/operator/mailboxes", token, body)
        Unit
    }

    suspend fun adminUpdateSettings(settings: Map<String, Any?>) = withApi { token ->
        val body = JSONObject()
        // A null value becomes JSONObject.NULL so that the key is sent as an explicit null;
        // org.json's put with a plain null would remove the key instead.
        settings.forEach { (key, value) -> body.put(key, value ?: JSONObject.NULL) }
        // The result is the settings as the server returns them after the update, not the map that
        // was sent.
        HttpTuBodyMailApi.parseAdminSettings(api.requestJson("PUT", "/api/mail/v1/operator/settings", token, body))
    }

    /** The quota of the active mailbox; null when the server gives none or the query fails. */
    suspend fun getQuota(): Result<TuBodyMailQuota?> = withCredentials(DefaultTuBodyMailRepositoryLambda26(this, 1)).map { it as TuBodyMailQuota? }

    /** Changes the address of the mailbox [currentEmail] (the active one when null) to [newAddress]. */
    suspend fun changeAddress(newAddress: String, currentEmail: String?): Result<TuBodyMailAddressChangeResult> =
        withApi(DefaultTuBodyMailRepositoryLambda1(this, newAddress, currentEmail, 3)).map { it as TuBodyMailAddressChangeResult }

    /** Whether the address [address] (a local part or a full address) can be taken. */
    suspend fun checkAvailability(address: String): Result<TuBodyMailAvailability> = withApi { token ->
        val json = api.requestJson("GET", "/api/mail/v1/availability?address=${URLEncoder.encode(address.trim(), "UTF-8")}", token)
        // Missing fields fall back to defaults: available becomes false, normalized becomes the
        // trimmed and lowercased input, and blank email, errcode and error become null. For
        // example, input " Bob " with an empty reply gives normalized "bob" and available false.
        TuBodyMailAvailability(
            available = json.optBoolean("available", false),
            normalized = json.optString("normalized", address.trim().lowercase()),
            email = json.optString("email", "").ifBlank { null },
            errcode = json.optString("errcode", "").ifBlank { null },
            error = json.optString("error", "").ifBlank { null },
        )
    }

    /**
     * Opens the user's mailbox at [address]. The initial app password the server gives is kept
     * in the credential store, and the new mailbox becomes the active one.
     */
    suspend fun createMailbox(address: String): Result<TuBodyMailProvisionResult> = withApi { token ->
        val result = api.parseProvision(api.requestJson("POST", "/api/mail/v1/provision", token, JSONObject().put("address", address.trim())))
        // An empty sender list in the reply keeps the set that is already held.
        if (result.verifiedOfficialSenders.isNotEmpty()) verifiedOfficialSenders = result.verifiedOfficialSenders
        // Credentials are saved only when the reply carries an app password, together with the
        // address and the JMAP URL from the same reply.
        result.appPassword?.let { credentialStore.saveCredentials(matrixClient.sessionId, result.email, it, result.jmapUrl) }
        // Lowercased so that later credential lookups use the same form of the address that
        // selectActiveMailbox produces.
        _activeMailboxEmail = result.email.lowercase()
        result
    }

    // ---- 邮箱柜（JMAP） ----
    /** The folders of the active mailbox; the cabinet summary takes the inbox's unread count. */
    @Suppress("UNCHECKED_CAST")
    suspend fun listFolders(): Result<List<TuBodyMailFolder>> =
        withCredentials(DefaultTuBodyMailRepositoryLambda26(this, 2)).map { it as List<TuBodyMailFolder> }

    /**
     * The messages of [folderId] (every folder when null), newest first, only flagged ones when
     * [flaggedOnly], matching [search] when not blank; mail from blocked senders is left out.
     */
    @Suppress("UNCHECKED_CAST")
    suspend fun listMessages(
        folderId: String?,
        search: String,
        flaggedOnly: Boolean,
    ): Result<List<TuBodyMailMessage>> =
        withCredentials(DefaultTuBodyMailRepositoryLambda15(this, folderId, flaggedOnly, search)).map { it as List<TuBodyMailMessage> }

    /**
     * Lambda4 variant 0 sets or clears the $flagged keyword of the message with the stored
     * credentials; the Result holds Unit.
     */
    suspend fun setFlagged(messageId: String, flagged: Boolean) = withCredentials(DefaultTuBodyMailRepositoryLambda4(this, messageId, flagged, 0))

    /** Moves [messageId] to the trash folder [folderId], or destroys it when [permanent]. */
    suspend fun deleteMessage(messageId: String, folderId: String, permanent: Boolean) =
        withCredentials(DefaultTuBodyMailRepositoryLambda15(permanent, folderId, this, messageId))

    suspend fun moveToFolder(messageId: String, targetFolderId: String) =
        withCredentials(DefaultTuBodyMailRepositoryLambda1(this, messageId, targetFolderId, 1))

    /**
     * Lambda4 with a variant above 1 sets or clears the $seen keyword the same way setFlagged
     * does.
     */
    suspend fun markRead(messageId: String, isRead: Boolean) = withCredentials(DefaultTuBodyMailRepositoryLambda4(this, messageId, isRead, 2))

    suspend fun downloadAttachment(blobId: String, name: String): Result<ByteArray> =
        withCredentials(DefaultTuBodyMailRepositoryLambda1(this, blobId, name, 2)).map { it as ByteArray }

    /**
     * Sends a message from the active mailbox: it is created in the drafts folder (replacing the
     * draft [draftId] when given) and submitted, which moves it to the sent folder. The local
     * signature is appended after a "--" line.
     */
    suspend fun sendMessage(
        to: List<String>,
        cc: List<String>,
        bcc: List<String>,
        subject: String,
        body: String,
        attachments: List<TuBodyMailOutgoingAttachment> = emptyList(),
        from: String? = null,
        fromName: String? = null,
        draftId: String? = null,
    ): Result<Unit> = withCredentials { credentials ->
        val signature = credentialStore.loadLocalSettings(matrixClient.sessionId).signature.trim()
        // The signature is appended unless the body already ends with it, so a body that already
        // carries it is not signed twice. For example, body "Hi" with signature "Bob" becomes
        // "Hi\n\n--\nBob".
        val fullBody = if (signature.isNotBlank() && !body.endsWith(signature)) "$body\n\n--\n$signature" else body
        // Both the drafts and sent folder ids are needed below; if either is missing, the send
        // fails before any attachment is uploaded.
        val folders = jmap.listFolders(credentials.email, credentials.appPassword)
        val drafts = folders.firstOrNull { it.role == "drafts" } ?: throw `TuBodyMailException$Server`("Нет папки черновиков", null)
        val sent = folders.firstOrNull { it.role == "sent" } ?: throw `TuBodyMailException$Server`("Нет папки отправленных", null)
        // The session supplies the accountId for every method call and the upload URL used by
        // upload.
        val session = jmap.discoverSession(credentials.email, credentials.appPassword)
        // Each attachment is uploaded in its own request before the message is built, and the
        // first failed upload aborts the send.
        val uploaded = attachments.map { upload(session, credentials, it) }
        // Identity/get lists the sender identities; EmailSubmission/set needs the id of one of
        // them.
        val identities = TuBodyJmapClient.findMethodResponse(
            jmap.callJmap(
                session, credentials.email, credentials.appPassword,
                listOf("urn:ietf:params:jmap:core", "urn:ietf:params:jmap:submission"),
                JSONArray().put(JSONArray().put("Identity/get").put(JSONObject().put("accountId", session.accountId)).put("id1")),
            ),
            "Identity/get",
        )?.optJSONArray("list")
        val sender = (from ?: credentials.email)
        // Picks the identity whose email matches the sender, ignoring case, and otherwise the
        // first one. A missing or empty list throws. For example, sender Bob@x matches an identity
        // bob@x.
        val identityId = identities?.let { list ->
            (0 until list.length()).mapNotNull { list.optJSONObject(it) }
                .firstOrNull { it.optString("email").equals(sender, ignoreCase = true) }?.optString("id")
                ?: list.optJSONObject(0)?.optString("id")
        } ?: throw `TuBodyMailException$Server`("Не найден профиль отправителя JMAP", null)
        // The message is created inside the drafts folder and carries the uploaded blob triples as
        // its attachments.
        val email = TuBodyJmapClient.buildOutgoingEmailJson(sender, to, cc, bcc, subject, fullBody, drafts.id, uploaded)
        // A non-blank display name sets from to a single entry with the sender address and that
        // name, replacing any from value already in the JSON.
        if (!fromName.isNullOrBlank()) email.put("from", JSONArray().put(JSONObject().put("email", sender).put("name", fromName)))
        val emailSet = JSONObject().put("accountId", session.accountId).put("create", JSONObject().put("msg1", email))
        // The old draft is destroyed in the same Email/set that creates the new message, so both
        // happen in one request.
        if (!draftId.isNullOrBlank()) emailSet.put("destroy", JSONArray().put(draftId))
        // The submission points at the email created in the same request through its creation id
        // "#msg1". onSuccessUpdateEmail keyed by "#sub1" takes the message out of drafts, puts it
        // in sent, clears $draft and sets $seen, and only when the submission is created.
        val submissionSet = JSONObject().put("accountId", session.accountId)
            .put("create", JSONObject().put("sub1", JSONObject().put("emailId", "#msg1").put("identityId", identityId)))
            .put(
                "onSuccessUpdateEmail",
                JSONObject().put(
                    "#sub1",
                    JSONObject().put("mailboxIds/${drafts.id}", JSONObject.NULL).put("mailboxIds/${sent.id}", true)
                        .put("keywords/\$draft", JSONObject.NULL).put("keywords/\$seen", true),
                ),
            )
        // Email/set and EmailSubmission/set are sent in this order in one request, so the email
        // exists before the submission refers to it.
        val submission = TuBodyJmapClient.findMethodResponse(
            jmap.callJmap(
                session, credentials.email, credentials.appPassword,
                listOf("urn:ietf:params:jmap:core", "urn:ietf:params:jmap:mail", "urn:ietf:params:jmap:submission"),
                JSONArray().put(JSONArray().put("Email/set").put(emailSet).put("e1"))
                    .put(JSONArray().put("EmailSubmission/set").put(submissionSet).put("s1")),
            ),
            "EmailSubmission/set",
        )
        // Success means sub1 is listed under created. Otherwise the server's notCreated
        // description becomes the error message when it is not blank, and a fixed message is used
        // when it is.
        if (submission?.optJSONObject("created")?.optJSONObject("sub1") == null) {
            throw `TuBodyMailException$Server`(
                submission?.optJSONObject("notCreated")?.optJSONObject("sub1")?.optString("description")?.takeIf { it.isNotBlank() } ?: "Не удалось отправить письмо",
                null,
            )
        }
    }

    /** The message [messageId] of the active mailbox with its bodies and attachments (Email/get). */
    suspend fun messageDetail(messageId: String): Result<TuBodyMailMessageDetail> = withCredentials { credentials ->
        val session = jmap.discoverSession(credentials.email, credentials.appPassword)
        // Asks for every body value and a fixed set of properties, including the
        // Authentication-Results header as text, which parseDetail receives below.
        val get = JSONObject().put("accountId", session.accountId).put("ids", JSONArray().put(messageId))
            .put("fetchAllBodyValues", true)
            .put(
                "properties",
                JSONArray(
                    listOf(
                        "id", "mailboxIds", "keywords", "size", "receivedAt", "from", "to", "cc", "bcc", "subject", "preview",
                        "hasAttachment", "header:Authentication-Results:asText", "textBody", "htmlBody", "attachments", "bodyValues",
                    ),
                ),
            )
        // Only the first item of the list is used; an id the server does not know gives an empty
        // list and therefore the thrown error.
        val message = TuBodyJmapClient.findMethodResponse(
            jmap.callJmap(
                session, credentials.email, credentials.appPassword,
                listOf("urn:ietf:params:jmap:core", "urn:ietf:params:jmap:mail"),
                JSONArray().put(JSONArray().put("Email/get").put(get).put("g1")),
            ),
            "Email/get",
        )?.optJSONArray("list")?.optJSONObject(0) ?: throw `TuBodyMailException$Server`("Письмо не найдено", null)
        // parseDetail receives the set of official senders held at the moment of the call.
        parseDetail(message, verifiedOfficialSenders)
    }

    /** Creates a folder named [name] at the top of the active mailbox (Mailbox/set); its id. */
    suspend fun createFolder(name: String): Result<String> = withCredentials { credentials ->
        val created = mailboxSet(credentials, JSONObject().put("create", JSONObject().put("f1", JSONObject().put("name", name.trim()))))
            .optJSONObject("created")?.optJSONObject("f1")?.optString("id")?.takeIf { it.isNotBlank() }
        // A missing or blank id under created.f1 throws, so the Result never holds an empty id.
        created ?: throw `TuBodyMailException$Server`("Не удалось создать папку", null)
    }

    /** Deletes the folder [folderId] of the active mailbox; the server refuses a folder that still holds mail. */
    suspend fun deleteFolder(folderId: String): Result<Unit> = withCredentials { credentials ->
        val response = mailboxSet(credentials, JSONObject().put("destroy", JSONArray().put(folderId)))
        // Success is the absence of a notDestroyed entry for this id. The mailboxHasEmail type
        // gets its own message, and every other type gets a general one.
        response.optJSONObject("notDestroyed")?.optJSONObject(folderId)?.let { error ->
            throw `TuBodyMailException$Server`(
                if (error.optString("type") == "mailboxHasEmail") "В папке есть письма" else "Не удалось удалить папку",
                null,
            )
        }
    }

    /**
     * Shared by createFolder and deleteFolder. It discovers the session, puts the accountId into
     * the caller's args object, which changes that object, and returns the Mailbox/set response.
     * It throws when the response has no Mailbox/set entry.
     */
    private fun mailboxSet(credentials: StoredMailCredentials, args: JSONObject): JSONObject {
        val session = jmap.discoverSession(credentials.email, credentials.appPassword)
        return TuBodyJmapClient.findMethodResponse(
            jmap.callJmap(
                session, credentials.email, credentials.appPassword,
                listOf("urn:ietf:params:jmap:core", "urn:ietf:params:jmap:mail"),
                JSONArray().put(JSONArray().put("Mailbox/set").put(args.put("accountId", session.accountId)).put("mb1")),
            ),
            "Mailbox/set",
        ) ?: throw `TuBodyMailException$Server`("Ошибка JMAP", null)
    }

    /** Saves the compose form as a draft in [draftsFolderId]; the id of the saved draft. */
    suspend fun saveDraft(draftsFolderId: String, compose: TuBodyMailComposeState): Result<String> =
        saveDraft(
            to = splitAddresses(compose.to),
            cc = splitAddresses(compose.cc),
            bcc = splitAddresses(compose.bcc),
            subject = compose.subject,
            body = compose.body,
            draftsFolderId = draftsFolderId,
            existingDraftId = compose.draftId,
        )

    /** Saves a draft in [draftsFolderId], replacing [existingDraftId]; the id of the saved draft. */
    suspend fun saveDraft(
        to: List<String>,
        cc: List<String>,
        bcc: List<String>,
        subject: String,
        body: String,
        draftsFolderId: String,
        existingDraftId: String?,
    ): Result<String> = withCredentials { credentials ->
        val session = jmap.discoverSession(credentials.email, credentials.appPassword)
        // The draft is built from the mailbox's own address. Unlike sendMessage, it adds no
        // signature and no attachments.
        val email = TuBodyJmapClient.buildOutgoingEmailJson(credentials.email, to, cc, bcc, subject, body, draftsFolderId, emptyList())
        val emailSet = JSONObject().put("accountId", session.accountId).put("create", JSONObject().put("draft1", email))
        // Every save creates a new message and destroys the old one, so the draft's id changes
        // each time; the caller must keep the returned id for the next save.
        if (!existingDraftId.isNullOrBlank()) emailSet.put("destroy", JSONArray().put(existingDraftId))
        val response = TuBodyJmapClient.findMethodResponse(
            jmap.callJmap(
                session, credentials.email, credentials.appPassword,
                listOf("urn:ietf:params:jmap:core", "urn:ietf:params:jmap:mail"),
                JSONArray().put(JSONArray().put("Email/set").put(emailSet).put("d1")),
            ),
            "Email/set",
        )
        // A missing or blank id under created.draft1 throws.
        response?.optJSONObject("created")?.optJSONObject("draft1")?.optString("id")?.takeIf { it.isNotBlank() }
            ?: throw `TuBodyMailException$Server`("Не удалось сохранить черновик", null)
    }

    // ---- 本地体验设置（签名 / 通知） ----
    fun saveLocalSettings(settings: TuBodyMailLocalSettings) {
        // Each setting is written under a key that starts with the prefix of this session.
        val sessionId = matrixClient.sessionId
        // The prefix comes from TuBodyJmapClient.slot(sessionId), so each session keeps its own
        // settings. apply() updates the preferences in memory at once and writes them to disk in
        // the background.
        val p = TuBodyJmapClient.slot(sessionId)
        (credentialStore.baseUrl as SharedPreferences).edit()
            .putString("$p.sig", settings.signature)
            .putBoolean("$p.notif", settings.notificationsEnabled)
            .putInt("$p.sync", settings.syncIntervalMinutes)
            .putBoolean("$p.img", settings.loadRemoteImagesByDefault)
            .putStringSet("$p.blocked", settings.blockedSenders)
            .apply()
    }

    /** Opens an operator inspection of the mailbox [email]; the session carries the inspect token. */
    suspend fun inspectStart(email: String, password: String, reason: String): Result<TuBodyMailInspectSession> =
        withApi(DefaultTuBodyMailRepositoryLambda3(this, email, password, reason, 1)).map { it as TuBodyMailInspectSession }

    @Suppress("UNCHECKED_CAST")
    suspend fun inspectFolders(inspectToken: String, email: String): Result<List<TuBodyMailFolder>> =
        withApi(DefaultTuBodyMailRepositoryLambda1(this, inspectToken, email, 4)).map { it as List<TuBodyMailFolder> }

    @Suppress("UNCHECKED_CAST")
    suspend fun inspectMessages(
        inspectToken: String,
        email: String,
        mailboxId: String?,
        query: String,
    ): Result<List<TuBodyMailMessageSummary>> =
        withApi(DefaultTuBodyMailRepositoryLambda10(this, inspectToken, email, mailboxId, query, 0)).map { it as List<TuBodyMailMessageSummary> }

    /**
     * Lambda3 variant 0 fetches the message through the operator API with the inspect token in a
     * header, and parses it with the current official senders.
     */
    suspend fun inspectMessageDetail(inspectToken: String, email: String, messageId: String): Result<TuBodyMailMessageDetail> =
        withApi(DefaultTuBodyMailRepositoryLambda3(this, inspectToken, email, messageId, 0)).map { it as TuBodyMailMessageDetail }

    suspend fun inspectDownloadAttachment(inspectToken: String, email: String, blobId: String, name: String): Result<ByteArray> =
        withApi(DefaultTuBodyMailRepositoryLambda10(this, inspectToken, email, blobId, name, 1)).map { it as ByteArray }

    /**
     * Two layers of runCatching: the inner one falls back to the cached summary when the JMAP
     * fetch fails, while the outer one turns failures from saving or notifying into a failed
     * Result.
     */
    suspend fun refreshCabinetSummary(): Result<TuBodyMailCabinetSummary> = withContext(dispatchers.io) {
        runCatching {
            // Read before any network call, so both the notification check and the fallback below
            // compare against the summary as it was when this refresh began.
            val previous = _cabinetSummary.value
            val next = runCatching {
                // Any failure here, such as a missing token, a failed account call or a failed
                // JMAP call, makes the inner block fall back to the cached summary.
                val account = api.me(token())
                val credentials = credentialStore.loadCredentials(matrixClient.sessionId, _activeMailboxEmail)
                // Without stored credentials only the account part of the summary is known.
                val unread = credentials?.let { DefaultTuBodyMailRepositoryLambda26(this@DefaultTuBodyMailRepository, 3).invoke(it) as Int }
                // unread is null only when no credentials are stored, and then the previous count
                // is kept. For example, previous 4 with no credentials gives 4.
                TuBodyMailCabinetSummary(
                    hasMailbox = account.hasMailbox,
                    email = credentials?.email ?: account.email,
                    unreadCount = unread ?: previous.unreadCount,
                    isSuspended = account.suspended,
                )
            }.getOrElse {
                // The cached summary is then compared with previous in the same way as a fresh
                // summary, so a cache holding a higher count for the same address also triggers a
                // notification.
                credentialStore.loadCachedSummary(matrixClient.sessionId)
            }
            // Saved even when the summary came from the cache; a failure while saving fails the
            // outer Result before the flow is updated.
            credentialStore.saveCachedSummary(matrixClient.sessionId, next)
            // Notifies only on growth of the unread count of the same mailbox. For example,
            // previous 10 and next 13 gives a notification for 3.
            if (previous.email == next.email && next.unreadCount > previous.unreadCount) {
                // 仅在本地设置启用通知时提示新邮件。
                if (credentialStore.loadLocalSettings(matrixClient.sessionId).notificationsEnabled) {
                    notifier.notifyNewMail(next.unreadCount - previous.unreadCount, next.email)
                }
            }
            // The flow is published last, so an exception while saving or notifying leaves the
            // visible summary unchanged.
            _cabinetSummary.value = next
            next
        }
    }

    fun selectActiveMailbox(emailAddress: String) {
        // Trims and lowercases with Locale.ROOT, and a blank input returns without changing
        // anything. For example, " Bob@X " becomes "bob@x".
        val email = emailAddress.trim().lowercase(java.util.Locale.ROOT).ifBlank { return }
        _activeMailboxEmail = email
        credentialStore.saveActiveMailbox(matrixClient.sessionId, email)
    }

    /** The session's access token, which the mail HTTP API takes as its bearer token. */
    suspend fun token(): String =
        sessionStore.getSession(matrixClient.sessionId)?.accessToken ?: throw `TuBodyMailException$Unauthorized`("Сессия не найдена", null)

    /**
     * IO 调度器上的一次 HTTP API 调用，结果包装为 [Result]。
     */
    @Suppress("UNCHECKED_CAST")
    private suspend fun <T> withApi(block: (String) -> T): Result<T> =
        withContext(dispatchers.io) { runCatching { block(token()) } }

    /**
     * IO 调度器上的一次 JMAP 调用（活动邮箱的凭据），结果包装为 [Result]。
     */
    @Suppress("UNCHECKED_CAST")
    private suspend fun <T> withCredentials(block: (StoredMailCredentials) -> T): Result<T> =
        withContext(dispatchers.io) {
            // Credentials are looked up for the current active address on every call, so
            // selectActiveMailbox takes effect on the next operation. If nothing is stored, the
            // call fails as Unauthorized before block runs.
            runCatching {
                val credentials = credentialStore.loadCredentials(matrixClient.sessionId, _activeMailboxEmail)
                    ?: throw `TuBodyMailException$Unauthorized`("Войдите в почтовый ящик", null)
                block(credentials)
            }
        }

    /**
     * Uploads one attachment as the raw request body with Basic authentication. It returns the
     * blobId, the name and the content type, which is the triple buildOutgoingEmailJson receives.
     */
    private fun upload(session: JmapSession, credentials: StoredMailCredentials, attachment: TuBodyMailOutgoingAttachment): Triple<String, String, String> {
        // The {accountId} placeholder of the session's upload URL template is filled with the
        // URL-encoded account id.
        val uploadUrl = session.uploadUrl.replace("{accountId}", URLEncoder.encode(session.accountId, "UTF-8"))
        // A blank content type becomes application/octet-stream, both in the request header and in
        // the triple that is returned.
        val contentType = attachment.contentType.ifBlank { "application/octet-stream" }
        val connection = URL(uploadUrl).openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.setRequestProperty("Authorization", TuBodyJmapClient.basicAuth(credentials.email, credentials.appPassword))
        connection.setRequestProperty("Content-Type", contentType)
        try {
            connection.outputStream.use { it.write(attachment.bytes) }
            // Any status outside 200 to 299 throws with the status code in the message, before the
            // body is read.
            if (connection.responseCode !in 200..299) {
                throw `TuBodyMailException$Server`("Не удалось загрузить вложение (${connection.responseCode})", null)
            }
            // getString throws when the reply has no blobId, which fails the whole send.
            val blobId = JSONObject(connection.inputStream.bufferedReader().use { it.readText() }).getString("blobId")
            return Triple(blobId, attachment.name, contentType)
        } finally {
            // Runs on success and on every exception, so the connection is always released.
            connection.disconnect()
        }
    }

    /**
     * Splits on commas, semicolons and spaces, keeps only pieces that contain "@", and drops later
     * duplicates. For example, "a@x, b@x;a@x bob" gives [a@x, b@x].
     */
    private fun splitAddresses(value: String): List<String> =
        value.split(",", ";", " ").map { it.trim() }.filter { it.contains("@") }.distinct()

    /**
     * Reads the reply leniently. Missing numbers become 0 through optInt and optLong, missing
     * arrays become empty lists, missing objects become empty ones, and a mailbox without
     * daily_send_limit gets 30. Arguments are passed by position, so their order must follow each
     * constructor.
     */
    private fun parseAdminOverview(json: JSONObject): TuBodyMailAdminOverview {
        // Entries of the named array that are not objects are skipped, and a missing array gives
        // an empty list.
        fun objects(name: String): List<JSONObject> = json.optJSONArray(name)?.let { array -> (0 until array.length()).mapNotNull { array.optJSONObject(it) } }.orEmpty()
        val spam = json.optJSONObject("spam_monitoring") ?: JSONObject()
        return TuBodyMailAdminOverview(
            json.optString("domain", "mailhost.example"),
            json.optInt("total_mailboxes"),
            json.optInt("active_mailboxes"),
            json.optInt("suspended_mailboxes"),
            json.optLong("total_used_bytes"),
            json.optInt("total_inbound"),
            json.optInt("total_outbound"),
            json.optBoolean("can_inspect_mail", false),
            HttpTuBodyMailApi.parseAdminSettings(json.optJSONObject("settings") ?: JSONObject()),
            TuBodyMailSpamMonitoring(
                spam.optInt("total_spam_messages"),
                spam.optInt("suspended_accounts"),
                spam.optInt("reserved_attempts_recent"),
                spam.optInt("inspect_events_recent"),
            ),
            json.optJSONArray("verified_official_senders").toLowerSet().toList(),
            objects("mailboxes").map { box ->
                TuBodyMailAdminMailbox(
                    box.optLong("id"), box.optString("tubody_user_id"), box.optString("nickname"), box.optString("principal_name"),
                    box.optString("email"), box.optLong("quota_bytes"), box.optLong("used_bytes"), box.optBoolean("suspended"),
                    box.optBoolean("is_official"), box.optInt("daily_send_limit", 30), box.optInt("inbound_count"),
                    box.optInt("outbound_count"), box.optInt("spam_count"),
                    box.optJSONArray("aliases")?.let { a -> (0 until a.length()).map { a.optString(it) } }.orEmpty(),
                    box.optString("created_by"), box.optLong("created_at"), box.optLong("last_activity_at"),
                )
            },
            objects("reserved_names").map { TuBodyMailReservedName(it.optLong("created_at"), it.optString("name"), it.optString("added_by"), it.optBoolean("is_builtin")) },
            objects("audit").map {
                // Like the other entries, each audit entry is built by position, so the order of
                // these fields must match TuBodyMailAuditEntry's constructor.
                TuBodyMailAuditEntry(it.optLong("id"), it.optLong("created_at"), it.optString("actor"), it.optString("action"), it.optString("target"), it.optString("details"))
            },
        )
    }
}
