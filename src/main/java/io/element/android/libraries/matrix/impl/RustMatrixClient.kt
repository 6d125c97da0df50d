package io.element.android.libraries.matrix.impl

import io.element.android.libraries.matrix.api.room.RoomMembershipObserver
import android.database.sqlite.SQLiteDatabase
import androidx.lifecycle.Lifecycle
import io.element.android.libraries.matrix.api.MatrixClient
import io.element.android.libraries.matrix.api.core.DeviceId
import io.element.android.libraries.matrix.api.core.RoomId
import io.element.android.libraries.matrix.api.core.RoomAlias
import io.element.android.libraries.matrix.api.room.alias.ResolvedRoomAlias
import io.element.android.libraries.matrix.api.roomdirectory.RoomDescription
import io.element.android.libraries.matrix.api.core.SessionId
import io.element.android.libraries.matrix.api.core.UserId
import io.element.android.libraries.matrix.api.room.CurrentUserMembership
import io.element.android.libraries.matrix.api.room.RoomInfo
import io.element.android.libraries.matrix.api.user.MatrixSearchUserResults
import io.element.android.libraries.matrix.api.user.MatrixUser
import io.element.android.libraries.matrix.api.user.TuBodyPresence
import io.element.android.libraries.matrix.api.user.TuBodyPresenceRefresh
import io.element.android.libraries.matrix.api.user.TuBodyPresenceState
import io.element.android.libraries.matrix.impl.encryption.RustEncryptionService
import io.element.android.libraries.matrix.impl.notificationsettings.RustNotificationSettingsService
import io.element.android.libraries.matrix.impl.roomlist.RustRoomListService
import io.element.android.libraries.matrix.impl.search.RustSearchBackfillService
import io.element.android.libraries.matrix.impl.room.JoinedRustRoom
import io.element.android.libraries.matrix.impl.room.RoomInfoMapper
import io.element.android.libraries.matrix.impl.room.RustBaseRoom
import io.element.android.libraries.matrix.impl.sync.RustSyncService
import io.element.android.libraries.matrix.impl.users.UserProfileMapper
import io.element.android.libraries.matrix.impl.util.cancelAndDestroy
import io.element.android.libraries.sessionstorage.impl.DatabaseSessionStore
import java.io.File
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withContext
import io.element.android.libraries.matrix.api.createroom.CreateRoomParameters
import io.element.android.libraries.matrix.api.secretchat.KnownSecretChats
import io.element.android.libraries.matrix.api.secretchat.SecretChat
import io.element.android.libraries.matrix.api.user.TuBodyPublicProfile
import io.element.android.libraries.matrix.api.user.TuBodyOwnProfile
import io.element.android.libraries.matrix.api.user.TuBodyProfileStatus
import io.element.android.libraries.matrix.api.user.TuBodyProfileUpdate
import io.element.android.libraries.matrix.api.user.TuBodyStatusDuration
import io.element.android.libraries.matrix.api.user.isValidTuBodyStatusText
import io.element.android.libraries.matrix.impl.user.TuBodyProfileApi
import org.json.JSONObject
import java.time.LocalDate
import org.gallarel.rustcomponents.sdk.CreateRoomParameters as SdkCreateRoomParameters
import uniffi.matrix_sdk_base.EncryptionState
import org.gallarel.rustcomponents.sdk.Client
import org.gallarel.rustcomponents.sdk.ClientDelegate
import org.gallarel.rustcomponents.sdk.Membership
import org.gallarel.rustcomponents.sdk.PresenceState
import org.gallarel.rustcomponents.sdk.TaskHandle
import timber.log.Timber

/**
 * The signed-in session: the SDK client, the stored session and the scope its work runs in.
 * Destroyed once, on logout or when the session ends.
 */
class RustMatrixClient(
    val innerClient: Client,
    val sessionStore: DatabaseSessionStore,
    val sessionCoroutineScope: CoroutineScope,
    val sessionDispatcher: CoroutineDispatcher,
    private val sessionDirectory: File,
    searchBackfillServiceFactory: RustSearchBackfillService.Factory,
) : MatrixClient {
    override val sessionId: SessionId = UserId(innerClient.userId())
    val homeserverUrl: String = innerClient.homeserver()

    /** This session's device. */
    val deviceId: DeviceId = DeviceId(innerClient.deviceId())

    /** Set once destruction starts; work that outlives the session checks it. */
    val isShuttingDown = AtomicBoolean(false)

    private val roomInfoMapper = RoomInfoMapper()

    /** The session's sync loop; started and stopped by the logged-in flow. */
    val syncService = RustSyncService(innerClient.syncService().finish(), sessionDispatcher)

    val encryptionService = RustEncryptionService(innerClient, sessionDispatcher, syncService.syncState, sessionCoroutineScope)

    val notificationSettingsService = RustNotificationSettingsService(innerClient, sessionDispatcher)

    /** Keeps the session's search backfill work scheduled once the global search is shown. */
    val searchBackfillService = searchBackfillServiceFactory.create(sessionId)

    /** The session's room list: every room of the user with its latest event. */
    val roomListService = RustRoomListService(innerClient, sessionDispatcher)

    /** Tells the session's screens of the rooms the user leaves, one for the session. */
    val roomMembershipObserver = RoomMembershipObserver()

    /**
     * The unread messages of all the user's rooms; the SDK tells no change of them, so they are
     * counted again every few seconds and only a new total is emitted.
     */
    val totalUnreadCountFlow: Flow<Int> = flow {
        while (true) {
            emit(innerClient.rooms().sumOf { room -> room.use { it.numUnreadMessages().toInt() } })
            delay(5_000L)
        }
    }.distinctUntilChanged().flowOn(sessionDispatcher)

    private val mutableUserProfile = MutableStateFlow(MatrixUser(sessionId))

    /** The signed-in user's own profile, refreshed by [getUserProfile] and by profile changes. */
    val userProfile: StateFlow<MatrixUser> = mutableUserProfile.asStateFlow()

    private val mutableIgnoredUsers = MutableStateFlow<ImmutableList<UserId>>(
        runCatching { innerClient.ignoredUsers() }.getOrDefault(emptyList()).map(::UserId).toImmutableList()
    )

    /** The users the signed-in user ignores (blocks). */
    val ignoredUsersFlow: StateFlow<ImmutableList<UserId>> = mutableIgnoredUsers.asStateFlow()

    fun isMe(userId: UserId?): Boolean = userId == sessionId

    suspend fun getUserProfile(): Result<MatrixUser> = getProfile(sessionId).onSuccess { mutableUserProfile.value = it }

    suspend fun getProfile(userId: UserId): Result<MatrixUser> = withContext(sessionDispatcher) {
        runCatching { UserProfileMapper.map(innerClient.getProfile(userId.value)) }
    }

    suspend fun setDisplayName(displayName: String): Result<Unit> = withContext(sessionDispatcher) {
        runCatching {
            innerClient.setDisplayName(displayName)
            mutableUserProfile.value = mutableUserProfile.value.copy(displayName = displayName)
        }
    }

    suspend fun searchUsers(limit: Long, searchTerm: String): Result<MatrixSearchUserResults> = withContext(sessionDispatcher) {
        runCatching {
            val found = innerClient.searchUsers(searchTerm, limit.toULong())
            MatrixSearchUserResults(found.results.map(UserProfileMapper::map).toImmutableList(), found.limited)
        }
    }

    suspend fun ignoreUser(userId: UserId): Result<Unit> = withContext(sessionDispatcher) {
        runCatching {
            innerClient.ignoreUser(userId.value)
            mutableIgnoredUsers.value = innerClient.ignoredUsers().map(::UserId).toImmutableList()
        }
    }

    suspend fun unignoreUser(userId: UserId): Result<Unit> = withContext(sessionDispatcher) {
        runCatching {
            innerClient.unignoreUser(userId.value)
            mutableIgnoredUsers.value = innerClient.ignoredUsers().map(::UserId).toImmutableList()
        }
    }

    internal val tuBodyPresenceWriteMutex = Mutex()

    /** The presence last set on the server, null before the first publication. */
    internal var desiredTuBodyPresence: PresenceState? = null

    /** An authentication error from the server ends the session, keeping local data on a soft logout. */
    internal val sessionDelegate = object : ClientDelegate {
        override fun didReceiveAuthError(isSoftLogout: Boolean) {
            Timber.w("Auth error, soft logout: %s", isSoftLogout)
            if (isShuttingDown.get()) return
            sessionCoroutineScope.launch { logoutClient(userInitiated = !isSoftLogout, ignoreSdkError = true) }
        }
    }

    internal var clientDelegateTaskHandle: TaskHandle? = innerClient.setDelegate(sessionDelegate)

    suspend fun logout(userInitiated: Boolean, ignoreSdkError: Boolean) = logoutClient(userInitiated, ignoreSdkError)

    suspend fun joinRoom(roomId: RoomId): Result<RoomInfo?> = joinRoomAndWait(roomId.value)

    /** The account holding [username] at the username service, or null when none does. */
    suspend fun searchTuBodyUsername(username: String) = withContext(sessionDispatcher) {
        searchTuBodyUsernameAction(this@RustMatrixClient, username)
    }

    suspend fun setAccountData(eventType: String, content: String): Result<Unit> = withContext(sessionDispatcher) {
        setAccountDataAction(this@RustMatrixClient, eventType, content)
    }

    suspend fun getAccountData(eventType: String): Result<String?> = withContext(sessionDispatcher) {
        runCatching { innerClient.accountData(eventType) }
    }

    suspend fun markAsFullyRead(roomId: RoomId, eventId: String): Result<Unit> = withContext(sessionDispatcher) {
        markAsFullyReadAction(this@RustMatrixClient, roomId.value, eventId)
    }

    suspend fun publishTuBodyPresence(available: Boolean, shouldUpdateRoster: Boolean): Result<Unit> = withContext(sessionDispatcher) {
        publishTuBodyPresence(this@RustMatrixClient, available, shouldUpdateRoster)
    }

    /**
     * The presence of [userId], read from the homeserver now and then every
     * [TuBodyPresenceRefresh.intervalMillis] while [lifecycle] is at least started; null until the
     * first answer and while the server knows none. A failed read keeps the last value.
     */
    fun tuBodyPresenceState(userId: UserId, lifecycle: Lifecycle, refresh: TuBodyPresenceRefresh): Flow<TuBodyPresence?> =
        flow {
            lifecycle.currentStateFlow.first { it.isAtLeast(Lifecycle.State.STARTED) }
            while (true) {
                val response = roomPresence(userId.value)
                if (response.isSuccess) {
                    val now = System.currentTimeMillis()
                    emit(
                        response.getOrNull()?.let {
                            TuBodyPresence(
                                state = when (it.presence) {
                                    "online" -> TuBodyPresenceState.ONLINE
                                    "offline" -> TuBodyPresenceState.OFFLINE
                                    "unavailable" -> TuBodyPresenceState.UNAVAILABLE
                                    else -> TuBodyPresenceState.UNKNOWN
                                },
                                lastActiveAgo = it.lastActiveAgoMillis,
                                fetchedAt = now,
                            )
                        }
                    )
                }
                delay(refresh.intervalMillis)
                lifecycle.currentStateFlow.first { it.isAtLeast(Lifecycle.State.STARTED) }
            }
        }.flowOn(sessionDispatcher)

    /** The room if the session knows it, whatever the membership; close it once done. */
    suspend fun getRoom(roomId: RoomId): RustBaseRoom? = withContext(sessionDispatcher) {
        innerClient.getRoom(roomId.value)?.let { RustBaseRoom(sessionId, it, sessionDispatcher, roomInfoMapper) }
    }

    /** What the server lets a user outside [roomId] see of it (a room anyone may join or knock on), or null. */
    suspend fun getRoomPreview(roomId: RoomId): RoomInfo? = withContext(sessionDispatcher) {
        innerClient.roomPreview(roomId.value)?.let(roomInfoMapper::map)
    }

    /** The room if the signed-in user has joined it. */
    override suspend fun getJoinedRoom(roomId: RoomId): JoinedRustRoom? = withContext(sessionDispatcher) {
        innerClient.getRoom(roomId.value)
            ?.takeIf { room -> (room.membership() == Membership.JOINED).also { joined -> if (!joined) room.close() } }
            ?.let { JoinedRustRoom(RustBaseRoom(sessionId, it, sessionDispatcher, roomInfoMapper), innerClient) }
    }

    /** The room that [roomAlias] names, or null when the server knows no room by it. */
    suspend fun resolveRoomAlias(roomAlias: RoomAlias): Result<ResolvedRoomAlias?> = withContext(sessionDispatcher) {
        runCatching {
            innerClient.resolveRoomAlias(roomAlias.value)?.let { ResolvedRoomAlias(RoomId(it.roomId), it.servers) }
        }
    }

    /** The public rooms of the server's directory that match [filter] (all without one), at most [limit]. */
    suspend fun searchRoomDirectory(filter: String?, limit: Int): Result<List<RoomDescription>> = withContext(sessionDispatcher) {
        runCatching {
            innerClient.publicRooms(filter, limit.toUInt()).map {
                RoomDescription(RoomId(it.roomId), it.name, it.topic, it.alias, it.joinedMembers.toLong())
            }
        }
    }

    /**
     * The direct chat with [userId] to open: the first encrypted joined or invited one, else the
     * first unencrypted one; secret chats are never returned. Null when there is none; a failure
     * when only rooms of unknown encryption state were found (a null could hide a direct chat).
     */
    suspend fun findDM(userId: UserId): Result<RoomId?> = withContext(sessionDispatcher) {
        runCatching {
            val dmRooms = innerClient.getDmRooms(userId.value)
            try {
                var fallbackRoomId: String? = null
                var encryptionStateUnknown = false
                for (room in dmRooms) {
                    val membership = room.membership()
                    if (membership != Membership.JOINED && membership != Membership.INVITED) continue
                    val roomId = room.id()
                    if (SecretChat.isSecretRoom(room.topic(), KnownSecretChats.isKnown(sessionId, roomId))) continue
                    when (room.latestEncryptionState()) {
                        EncryptionState.ENCRYPTED -> return@runCatching RoomId(roomId)
                        EncryptionState.NOT_ENCRYPTED -> if (fallbackRoomId == null) fallbackRoomId = roomId
                        EncryptionState.UNKNOWN -> encryptionStateUnknown = true
                    }
                }
                if (fallbackRoomId == null && encryptionStateUnknown) error("Room encryption state is not available yet")
                fallbackRoomId?.let(::RoomId)
            } finally {
                dmRooms.forEach { it.close() }
            }
        }
    }

    /** Creates a room as [parameters] say, with the signed-in user in it, and gives its id. */
    suspend fun createRoom(parameters: CreateRoomParameters): Result<RoomId> = withContext(sessionDispatcher) {
        runCatching {
            val roomId = innerClient.createRoom(
                SdkCreateRoomParameters(
                    name = parameters.name,
                    topic = parameters.topic,
                    isEncrypted = parameters.isEncrypted,
                    isDirect = parameters.isDirect,
                    invite = parameters.invite?.map { it.value },
                )
            )
            RoomId(roomId)
        }
    }

    /** Whether the homeserver keeps the app's own public profile fields (about, birthday, status, style). */
    val supportsTuBodyProfileDetails: Boolean
        get() = homeserverUrl.trimEnd('/') == "https://homeserver.example"

    /** The app's own public profile fields of [userId]; the access token is read from the session store on each call. */
    suspend fun getTuBodyPublicProfile(userId: UserId): Result<TuBodyPublicProfile> = withContext(sessionDispatcher) {
        runCatching {
            val session = sessionStore.getSession(sessionId.value) ?: error("Session unavailable")
            TuBodyProfileApi(session.accessToken).getPublicProfile(userId.value)
        }
    }

    /**
     * This account's own profile fields: the public ones and the full birthday, kept in the
     * account's private data (or, when none is there, the public one if it shows the year).
     */
    suspend fun getTuBodyOwnProfile(): TuBodyOwnProfile {
        val publicProfile = getTuBodyPublicProfile(sessionId).getOrThrow()
        val privateBirthday = getAccountData(BIRTHDAY_PRIVATE_TYPE).getOrThrow()
            ?.let { JSONObject(it).optString("date").takeIf(String::isNotEmpty) }
            ?.let { runCatching { LocalDate.parse(it) }.getOrNull() }
        val birthday = privateBirthday ?: publicProfile.birthday?.let { birthday -> birthday.year?.let { birthday.monthDay.atYear(it) } }
        return TuBodyOwnProfile(publicProfile, birthday)
    }

    /**
     * Writes one change of this account's own profile: the about text (up to 200 characters, blank
     * clears it), the birthday (the full date in the account's private data, the part its
     * visibility shows in the public profile), the status or the profile style.
     */
    suspend fun updateTuBodyProfile(update: TuBodyProfileUpdate): Result<Unit> {
        if (update is TuBodyProfileUpdate.Status) return setTuBodyProfileStatus(update.status)
        return withContext(sessionDispatcher) {
            runCatching {
                val session = sessionStore.getSession(sessionId.value) ?: error("Session unavailable")
                val api = TuBodyProfileApi(session.accessToken)
                when (update) {
                    is TuBodyProfileUpdate.About -> {
                        val about = update.text?.trim()?.takeIf { it.isNotEmpty() }
                        require(about == null || about.codePointCount(0, about.length) <= 200) { "About text too long" }
                        api.writeProfileField(about, sessionId.value, "ua.tubody.messenger.about")
                    }
                    is TuBodyProfileUpdate.Birthday -> {
                        val date = update.date
                        require(date == null || (date.year >= 1900 && !date.isAfter(LocalDate.now()))) { "Invalid birthday" }
                        innerClient.setAccountData(BIRTHDAY_PRIVATE_TYPE, JSONObject().put("date", date?.toString() ?: JSONObject.NULL).toString())
                        val value = update.publicBirthday?.let {
                            JSONObject().put("month", it.monthDay.monthValue).put("day", it.monthDay.dayOfMonth).put("year", it.year ?: JSONObject.NULL)
                        }
                        api.writeProfileField(value, sessionId.value, "ua.tubody.messenger.birthday")
                    }
                    is TuBodyProfileUpdate.ProfileStyle -> {
                        val value = update.style?.let { JSONObject().put("v", 1).put("profile_color", it.profileColorId ?: JSONObject.NULL).put("profile_emoji", it.profileBgEmoji ?: JSONObject.NULL) }
                        api.writeProfileField(value, sessionId.value, "ua.tubody.messenger.profile_style")
                    }
                    is TuBodyProfileUpdate.Status -> Unit
                }
            }
        }
    }

    /** Writes this account's profile status; null clears it. */
    suspend fun setTuBodyProfileStatus(status: TuBodyProfileStatus?): Result<Unit> = withContext(sessionDispatcher) {
        runCatching {
            if (status != null) require(isValidTuBodyStatusText(status.formattedDisplay())) { "Invalid status" }
            val session = sessionStore.getSession(sessionId.value) ?: error("Session unavailable")
            val value = status?.let {
                JSONObject()
                    .put("emoji", it.emoji.trim())
                    .put("text", it.text.trim())
                    .put("duration_hours", when (it.duration) {
                        TuBodyStatusDuration.ONE_HOUR -> 1
                        TuBodyStatusDuration.EIGHT_HOURS -> 8
                        TuBodyStatusDuration.ONE_DAY -> 24
                        TuBodyStatusDuration.MANUAL -> 0
                    })
                    .put("expires_at", it.expiresAtMillis ?: JSONObject.NULL)
            }
            TuBodyProfileApi(session.accessToken).writeProfileField(value, sessionId.value, "ua.tubody.messenger.status")
        }
    }

    /** Uploads [data] to the media repository and makes it this account's avatar. */
    suspend fun uploadAvatar(mimeType: String, data: ByteArray): Result<Unit> = withContext(sessionDispatcher) {
        runCatching { innerClient.setAvatarUrl(innerClient.uploadMedia(mimeType, data, null)) }
    }

    /** Removes this account's avatar. */
    suspend fun removeAvatar(): Result<Unit> = withContext(sessionDispatcher) {
        runCatching { innerClient.setAvatarUrl(null) }
    }

    /** Whether the homeserver lets this account change its avatar. */
    suspend fun canChangeAvatarUrl(): Result<Boolean> = withContext(sessionDispatcher) {
        runCatching {
            val capabilities = innerClient.homeserverCapabilities()
            try {
                capabilities.refresh()
                capabilities.canChangeAvatar()
            } finally {
                capabilities.destroy()
            }
        }
    }

    /** Waits until the room is known with [membership]; cancel (or time out) to stop waiting. */
    internal suspend fun awaitRoomInfo(roomId: String, membership: CurrentUserMembership): RoomInfo {
        while (true) {
            val info = withContext(sessionDispatcher) { innerClient.getRoom(roomId)?.use { it.roomInfo() } }
            if (info != null && roomInfoMapper.membership(info.membership) == membership) {
                return roomInfoMapper.map(info)
            }
            delay(100)
        }
    }

    internal fun destroy() {
        if (!isShuttingDown.compareAndSet(false, true)) return
        clientDelegateTaskHandle?.cancelAndDestroy()
        clientDelegateTaskHandle = null
        sessionCoroutineScope.cancel()
        syncService.destroy()
        encryptionService.destroy()
        notificationSettingsService.destroy()
        innerClient.destroy()
    }

    /**
     * Rebuilds every SQLite store of the session directory (`VACUUM`), giving back the space that
     * deleted data left behind. Files that are not SQLite databases are left alone.
     */
    suspend fun performDatabaseVacuum(): Result<Unit> = withContext(sessionDispatcher) {
        runCatching {
            sessionDirectory.walkTopDown().filter { it.isFile && it.isSqliteDatabase() }.toList().forEach { file ->
                SQLiteDatabase.openDatabase(file.path, null, SQLiteDatabase.OPEN_READWRITE or SQLiteDatabase.NO_LOCALIZED_COLLATORS).use { it.execSQL("VACUUM") }
            }
        }
    }

    private fun File.isSqliteDatabase(): Boolean {
        val header = ByteArray(SQLITE_HEADER.size)
        val read = inputStream().use { it.read(header) }
        return read == header.size && header.contentEquals(SQLITE_HEADER)
    }

    internal fun deleteSessionDirectory() {
        if (!sessionDirectory.deleteRecursively()) Timber.w("Could not delete the session directory")
    }

    /**
     * The per-session client factory the app graph hands the client factory: [Impl] keeps the
     * graph's providers (session store, app scope, dispatchers, clock, media tools, feature flags,
     * analytics, work scheduler, search backfill service factory, network monitor) in a slot holder.
     */
    interface Factory {
        class Impl(@JvmField val delegateFactory: com.wireguard.config.InterfaceMerged.Builder) : Factory
    }
}

/** The first bytes of every SQLite database file. */
private val SQLITE_HEADER = "SQLite format 3\u0000".toByteArray(Charsets.US_ASCII)

/** The account data type of the full birthday, which only this account reads. */
private const val BIRTHDAY_PRIVATE_TYPE = "ua.tubody.messenger.birthday_private"
