package io.element.android.libraries.tubodymail

import android.content.Context
import coil3.ImageLoader
import dev.zacsweers.metro.Provider
import dev.zacsweers.metro.internal.DoubleCheck
import dev.zacsweers.metro.internal.Factory
import dev.zacsweers.metro.internal.InstanceFactory
import io.element.android.features.share.impl.DefaultOnSharedData
import io.element.android.libraries.androidutils.filesize.AndroidFileSizeFormatter
import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import io.element.android.libraries.matrix.impl.RustMatrixClient
import io.element.android.libraries.sessionstorage.impl.DatabaseSessionStore
import kotlin.jvm.Volatile
import kotlinx.collections.immutable.ImmutableList
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.withContext

/**
 * Builds one of two objects depending on variant. The constructor parameter names fit variant 0;
 * in the other variant the third and fourth providers carry different types.
 */
class DefaultTuBodyMailRepositoryMetroFactory(
    private val context: InstanceFactory<*>,
    private val matrixClient: InstanceFactory<*>,
    private val sessionStore: Provider<*>,
    private val dispatchers: Provider<*>,
    private val variant: Int,
) : Factory<Any> {
    /**
     * Every provider is invoked on each call, so each invoke builds a new object unless the
     * provider itself caches.
     */
    override fun invoke(): Any {
        return when (variant) {
            0 -> {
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
                // These casts throw ClassCastException if the providers were passed in the order
                // variant 0 expects.
                val coroutineDispatchers = sessionStore.invoke() as CoroutineDispatchers
                val fileSizeFormatter = dispatchers.invoke() as AndroidFileSizeFormatter
                return ImageLoader.Builder(context, matrixClient, coroutineDispatchers, fileSizeFormatter)
            }
        }
    }

    companion object {
        @JvmStatic
        fun create(
            context: InstanceFactory<*>,
            matrixClient: InstanceFactory<*>,
            dispatchers: DoubleCheck<*>,
            fileSizeFormatter: DefaultOnSharedData.MetroFactory,
        ): DefaultTuBodyMailRepositoryMetroFactory {
            // Always selects variant 1, putting dispatchers in the third slot and
            // fileSizeFormatter in the fourth.
            return DefaultTuBodyMailRepositoryMetroFactory(context, matrixClient, dispatchers, fileSizeFormatter, 1)
        }
    }
}

/**
 * 邮件仓库：在 IO 调度器上执行邮件 HTTP API 与 JMAP 调用（结果包装为 [Result]），
 * 并保存当前会话的邮箱柜摘要、选中邮箱与本地设置。
 */
class DefaultTuBodyMailRepository(
    context: Context,
    private val matrixClient: RustMatrixClient,
    private val sessionStore: DatabaseSessionStore,
    private val dispatchers: CoroutineDispatchers,
) {
    /** The graph's name for this repository's factory (`DefaultTuBodyMailRepository.MetroFactory.create(...)`). */
    typealias MetroFactory = DefaultTuBodyMailRepositoryMetroFactory

    private val credentialStore = TuBodyCredentialStore(context)
    private val api = HttpTuBodyMailApi()
    private val jmap = TuBodyJmapClient()
    private val notifier = TuBodyMailNotifier(context)

    /** 邮箱柜摘要，初始值取自缓存。 */
    private val _cabinetSummary = MutableStateFlow(
        credentialStore.loadCachedSummary(matrixClient.sessionId),
    )
    /**
     * Read-only view. Only this repository writes _cabinetSummary.
     */
    val cabinetSummary: StateFlow<TuBodyCabinetSummary?> = _cabinetSummary.asStateFlow()

    /** 当前选中的邮箱地址，持久化于凭据存储。 */
    @Volatile
    private var _activeMailboxEmail: String? = credentialStore.loadActiveMailbox(matrixClient.sessionId)

    /** 官方发件人地址集合。 */
    @Volatile
    private var verifiedOfficialSenders: Set<String> = setOf("admin@mail.example")

    suspend fun account(): Result<TuBodyAccount> = withApi { it.account() }

    suspend fun adminAddAlias(mailboxEmail: String, alias: String) = withApi { it.adminAddAlias(mailboxEmail, alias) }

    suspend fun adminAddReservedName(name: String) = withApi { it.adminAddReservedName(name) }

    suspend fun adminCreateMailbox(
        address: String,
        owner: String,
        quotaBytes: Long?,
        enabled: Boolean,
        maxAliases: Int?,
    ) = withApi { it.adminCreateMailbox(address, owner, quotaBytes, enabled, maxAliases) }

    suspend fun adminCreateServiceMailbox(
        address: String,
        quotaBytes: Long?,
        maxAliases: Int?,
        forwardTo: ArrayList<String>,
    ) = withApi { it.adminCreateServiceMailbox(address, quotaBytes, maxAliases, forwardTo) }

    suspend fun adminDeleteMailbox(address: String) = withApi { it.adminDeleteMailbox(address) }

    suspend fun adminOverview(query: String) = withApi { it.adminOverview(query) }

    suspend fun adminRemoveReservedName(name: String) = withApi { it.adminRemoveReservedName(name) }

    suspend fun adminSetAccess(userId: String, allowed: Boolean) = withApi { it.adminSetAccess(userId, allowed) }

    suspend fun adminUpdateMailbox(
        address: String,
        quotaBytes: Long?,
        enabled: Boolean?,
        sendAllowed: Boolean?,
        maxAliases: Int?,
    ) = withApi { it.adminUpdateMailbox(address, quotaBytes, enabled, sendAllowed, maxAliases) }

    suspend fun adminUpdateSettings(settings: Map<String, Any?>) = withApi { it.adminUpdateSettings(settings) }

    suspend fun quota(): Result<TuBodyQuota> = withJmap {
        val q = it.quota()
        // Both fields go through recordLong on the raw JMAP quota record.
        TuBodyQuota(usedBytes = recordLong(q, "used"), totalBytes = recordLong(q, "total"))
    }
    suspend fun changeAddress(oldAddress: String, newAddress: String) = withApi { it.changeAddress(oldAddress, newAddress) }
    suspend fun checkAvailability(address: String) = withApi { it.checkAvailability(address) }
    suspend fun createMailbox(address: String) = withApi { it.createMailbox(address) }

    // ---- 邮箱柜（JMAP） ----
    @Suppress("UNCHECKED_CAST")
    suspend fun listFolders(): Result<List<TuBodyFolder>> = withJmap {
        (recordList(it.listMailboxes()) as List<Map<String, Any?>>).map { f ->
            TuBodyFolder(
                id = f["id"]?.toString().orEmpty(),
                name = f["name"]?.toString().orEmpty(),
                unreadCount = recordLong(f, "unread").toInt(),
                totalCount = recordLong(f, "total").toInt(),
                role = f["role"]?.toString(),
            )
        }
    }

    @Suppress("UNCHECKED_CAST")
    suspend fun listMessages(
        folderId: String,
        search: String?,
        unreadOnly: Boolean,
    ): Result<TuBodyMailPage> = withJmap {
        val res = it.listMessages(folderId, search, unreadOnly)
        // A missing or non-list "messages" gives an empty page, not a failure. Element types are
        // unchecked until mapMessage reads them.
        val rows = (res["messages"] as? List<Map<String, Any?>>).orEmpty()
        TuBodyMailPage(messages = rows.map(::mapMessage))
    }

    @Suppress("UNCHECKED_CAST")
    suspend fun getMessageDetail(messageId: String): Result<TuBodyMessageDetail> = withJmap {
        // A response that is not a map throws here and yields a failed Result.
        val d = it.getMessageDetail(messageId) as Map<String, Any?>
        // Remote-image detection runs on htmlBody only. A message without HTML passes null.
        val block = it.fetchImageBlockingEnabled()
        TuBodyMessageDetail(
            id = d["id"]?.toString().orEmpty(),
            threadId = d["threadId"]?.toString(),
            folderId = d["folderId"]?.toString().orEmpty(),
            from = d["from"] as? String,
            name = d["name"] as? String,
            to = d["to"] as? String,
            subject = d["subject"]?.toString().orEmpty(),
            preview = d["preview"] as? String,
            bodyType = d["bodyType"]?.toString().orEmpty(),
            body = d["body"]?.toString().orEmpty(),
            bodyUrl = d["bodyUrl"] as? String,
            htmlBody = d["htmlBody"] as? String,
            htmlBodyUrl = d["htmlBodyUrl"] as? String,
            receivedAt = d["receivedAt"] as? String,
            isRead = d["isRead"] == "true",
            isFlagged = d["isFlagged"] == "true",
            hasAttachment = d["hasAttachment"] == "true",
            attachments = (d["attachments"] as? List<Map<String, Any?>>).orEmpty().map { a ->
                TuBodyAttachment(
                    id = a["id"]?.toString().orEmpty(),
                    name = a["name"]?.toString().orEmpty(),
                    size = recordLong(a, "size"),
                    mimeType = a["mimeType"] as? String,
                    cid = a["cid"] as? String,
                    blobId = a["blobId"]?.toString().orEmpty(),
                )
            },
            blockedImages = block.containsRemoteImages(d["htmlBody"] as? String),
        )
    }
    suspend fun setFlagged(messageId: String, flagged: Boolean) = withJmap {
        it.setFlagged(messageId, flagged)
    }

    @Suppress("UNCHECKED_CAST")
    suspend fun createFolder(name: String) = withJmap {
        // A non-map create response throws and yields a failed Result.
        mapFolder(it.createMailbox(name) as Map<String, Any?>)
    }

    suspend fun deleteFolder(folderId: String) = withJmap { it.deleteMailbox(folderId) }

    suspend fun deleteMessage(messageId: String, folderId: String, permanent: Boolean) = withJmap {
        it.deleteMessage(messageId, folderId, permanent)
    }

    @Suppress("UNCHECKED_CAST")
    suspend fun moveToFolder(messageId: String, targetFolderId: String) = withJmap {
        // The moved message is mapped with the same mapMessage used for listMessages rows.
        mapMessage(it.moveMessage(messageId, targetFolderId) as Map<String, Any?>)
    }
    suspend fun markRead(messageId: String, isRead: Boolean) = withJmap {
        it.markRead(messageId, isRead)
    }
    suspend fun downloadAttachment(blobId: String, name: String) = withJmap {
        // Throws if the blob is not a ByteArray. The size is the byte count actually received, and
        // mimeType stays null.
        val raw = it.getBlob(blobId, name) as ByteArray
        TuBodyAttachmentBlob(name = name, mimeType = null, bytes = raw, size = raw.size.toLong(), localPath = null)
    }

    suspend fun sendMessage(
        to: List<String>,
        cc: List<String>,
        bcc: List<String>,
        subject: String,
        body: String,
        attachments: ImmutableList<TuBodyAttachmentBlob>,
        inReplyTo: String?,
        draftId: String?,
        from: String?,
    ) = withJmap {
        it.sendMessage(to, cc, bcc, subject, body, attachments, inReplyTo, draftId, from)
    }

    suspend fun saveDraft(
        to: List<String>,
        cc: List<String>,
        bcc: List<String>,
        subject: String,
        body: String,
        draftId: String?,
        from: String?,
    ): Result<TuBodyMailDraftSaveResult> = withJmap {
        it.saveDraft(to, cc, bcc, subject, body, draftId, from)
    }

    // ---- 本地体验设置（签名 / 通知） ----
    fun saveLocalSettings(settings: TuBodyMailLocalSettings) {
        // Every key is prefixed with the per-session slot, so settings of different sessions never
        // overlap. apply() writes to disk asynchronously.
        val sessionId = matrixClient.sessionId
        val p = TuBodyCredentialStore.slot(sessionId)
        credentialStore.prefs.edit()
            .putString("$p.sig", settings.signature)
            .putBoolean("$p.notif", settings.notificationsEnabled)
            .putInt("$p.sync", settings.syncIntervalMinutes)
            .putBoolean("$p.img", settings.loadRemoteImagesByDefault)
            .putStringSet("$p.blocked", settings.blockedSenders)
            .apply()
    }

    /**
     * Yields the inspectId that the later inspect calls take as their first argument.
     */
    suspend fun inspectStart(emailAddress: String, appPassword: String, deviceTag: String?): Result<TuBodyMailInspectStart> = withApi {
        val s = it.inspectStart(emailAddress, appPassword, deviceTag)
        TuBodyMailInspectStart(inspectId = recordString(s, "inspectId"), expiresAt = recordString(s, "expiresAt"))
    }

    @Suppress("UNCHECKED_CAST")
    suspend fun inspectFolders(inspectId: String, parentPath: String): Result<List<TuBodyMailInspectFolder>> = withApi {
        (recordList(it.inspectFolders(inspectId, parentPath)) as List<Map<String, Any?>>).map { f ->
            TuBodyMailInspectFolder(
                path = recordString(f, "path"),
                displayName = recordString(f, "displayName"),
                specialUse = f["specialUse"]?.let(::recordString),
                totalCount = recordLong(f, "totalCount").toInt(),
            )
        }
    }

    @Suppress("UNCHECKED_CAST")
    suspend fun inspectMessages(
        inspectId: String,
        folderPath: String,
        cursor: String,
        search: String,
    ): Result<List<TuBodyMailInspectMessage>> = withApi {
        (recordList(it.inspectMessages(inspectId, folderPath, cursor, search)) as List<Map<String, Any?>>).map { m ->
            TuBodyMailInspectMessage(
                imapUid = recordLong(m, "imapUid").toInt(),
                subject = m["subject"]?.let(::recordString),
                from = m["from"]?.let(::recordString),
                to = m["to"]?.let(::recordString),
                date = m["date"]?.let(::recordString),
                preview = m["preview"]?.let(::recordString),
                flags = (m["flags"] as? List<*>)?.mapNotNull { x -> x?.toString() }.orEmpty(),
                size = recordLong(m, "size"),
                uid = m["uid"]?.let(::recordString),
            )
        }
    }

    @Suppress("UNCHECKED_CAST")
    suspend fun inspectMessageDetail(inspectId: String, folderPath: String, uid: String): Result<TuBodyMailInspectMessage> = withApi {
        // A non-map detail response throws here and yields a failed Result.
        val m = it.inspectMessageDetail(inspectId, folderPath, uid) as Map<String, Any?>
        TuBodyMailInspectMessage(
            imapUid = recordLong(m, "imapUid").toInt(),
            subject = m["subject"]?.let(::recordString),
            from = m["from"]?.let(::recordString),
            to = m["to"]?.let(::recordString),
            date = m["date"]?.let(::recordString),
            preview = m["preview"]?.let(::recordString),
            flags = (m["flags"] as? List<*>)?.mapNotNull { x -> x?.toString() }.orEmpty(),
            size = recordLong(m, "size"),
            uid = m["uid"]?.let(::recordString),
        )
    }

    suspend fun inspectDownloadAttachment(inspectId: String, folderPath: String, uid: String, partId: String): Result<ByteArray> = withApi {
        it.inspectDownloadAttachment(inspectId, folderPath, uid, partId)
    }

    /**
     * Two layers of runCatching: the inner one falls back to the cached summary when the JMAP
     * fetch fails, while the outer one turns failures from saving or notifying into a failed
     * Result. If both the fetch and the cache come up empty, the state becomes null and nothing is
     * saved.
     */
    suspend fun refreshCabinetSummary(): Result<TuBodyCabinetSummary?> = withContext(dispatchers.io) {
        runCatching {
            val previous = _cabinetSummary.value
            val next = runCatching {
                // A missing or non-numeric "total" throws here, so the cached summary is used
                // instead.
                val total = jmap.listMessages("")["total"] as Number
                TuBodyCabinetSummary(
                    inboxTotalCount = total.toInt(),
                    addressHint = jmap.defaultAddress(),
                )
            }.getOrElse {
                credentialStore.loadCachedSummary(matrixClient.sessionId)
            }
            if (next != null) {
                credentialStore.saveCachedSummary(matrixClient.sessionId, next)
                // Notifies only on growth from a known previous count. The first load (previous
                // null) and shrinking totals never notify. For example, previous 10 and next 13
                // gives a notification for 3.
                if (previous != null && next.inboxTotalCount > previous.inboxTotalCount) {
                    // 仅在本地设置启用通知时提示新邮件。
                    val notificationsEnabled = credentialStore.prefs
                        .getBoolean("${TuBodyCredentialStore.slot(matrixClient.sessionId)}.notif", true)
                    if (notificationsEnabled) {
                        notifier.notifyNewMail(next.inboxTotalCount - previous.inboxTotalCount, next.addressHint)
                    }
                }
            }
            // Published after the cache write, so the cached value and the flow agree on what was
            // last stored.
            _cabinetSummary.value = next
            next
        }
    }

    fun selectActiveMailbox(emailAddress: String) {
        val email = emailAddress.trim().lowercase(java.util.Locale.ROOT).ifBlank { return }
        _activeMailboxEmail = email
        credentialStore.saveActiveMailbox(matrixClient.sessionId, email)
    }

    /**
     * IO 调度器上的一次 HTTP API 调用，结果包装为 [Result]。
     */
    private suspend fun <T> withApi(block: (HttpTuBodyMailApi) -> T): Result<T> =
        withContext(dispatchers.io) { runCatching { block(api) } }

    /**
     * IO 调度器上的一次 JMAP 调用，结果包装为 [Result]。
     */
    private suspend fun <T> withJmap(block: (TuBodyJmapClient) -> T): Result<T> =
        withContext(dispatchers.io) { runCatching { block(jmap) } }
}
