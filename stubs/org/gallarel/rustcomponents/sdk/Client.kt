// Stand-in for the chat SDK: the client of one account on the in-memory homeserver: login,
// session, profile, account data, rooms and the services built on them.
package org.gallarel.rustcomponents.sdk

import java.util.concurrent.ConcurrentHashMap
import org.gallarel.rtc.FfiEventEncryption
import org.gallarel.rtc.FfiToDeviceDelivery
import org.gallarel.rtc.FfiToDeviceMessageIn
import org.gallarel.rtc.FfiToDeviceRecipient

class Client internal constructor(internal val server: InMemoryHomeserver, private val homeserverUrl: String) : Disposable, AutoCloseable {
    private var session: InMemoryHomeserver.ServerSession? = null
    private val rooms = ConcurrentHashMap<String, Room>()

    /** The composer drafts of this client, by room and thread (null: the room's own timeline). */
    internal val drafts = ConcurrentHashMap<Pair<String, String?>, ComposerDraft>()
    private var syncService: SyncService? = null
    private val verification by lazy { SessionVerificationController(this) }
    private val notificationSettingsInstance by lazy { NotificationSettings(this) }

    @Volatile
    private var delegate: ClientDelegate? = null

    internal fun current(): InMemoryHomeserver.ServerSession {
        val token = session?.accessToken ?: throw ClientException.Generic("not logged in")
        return try {
            server.authenticate(token)
        } catch (e: ClientException.MatrixApi) {
            // The token was revoked on the server: the session is over.
            delegate?.didReceiveAuthError(false)
            throw e
        }
    }

    /** Sets the delegate told of authentication errors; cancelling the handle unsets it. */
    fun setDelegate(delegate: ClientDelegate?): TaskHandle? {
        this.delegate = delegate
        return TaskHandle { if (this.delegate === delegate) this.delegate = null }
    }

    internal fun account(): InMemoryHomeserver.Account = server.account(current().userId)

    fun homeserver(): String = homeserverUrl

    /** Stores [data] in the homeserver's media repository (signed in only); its mxc:// URL. */
    fun uploadMedia(mimeType: String, data: ByteArray, progressWatcher: Any?): String {
        current()
        return server.uploadMedia(mimeType, data)
    }

    /** The content stored under [mxcUrl] in the homeserver's media repository (signed in only). */
    fun getMediaContent(mxcUrl: String): ByteArray {
        current()
        return server.mediaContent(mxcUrl) ?: throw ClientException.MatrixApi(ErrorKind.NotFound, "M_NOT_FOUND", "Media not found")
    }

    fun newGrantLoginWithQrCodeHandler(): GrantLoginWithQrCodeHandler = GrantLoginWithQrCodeHandler(this)

    fun login(username: String, password: String, initialDeviceName: String?, deviceId: String?) {
        session = server.login(username, password, deviceId)
    }

    fun restoreSession(session: Session) {
        val restored = server.authenticate(session.accessToken)
        check(restored.userId == session.userId) { "session does not belong to ${session.userId}" }
        this.session = restored
    }

    fun session(): Session = current().let { Session(it.accessToken, null, it.userId, it.deviceId, homeserverUrl) }

    fun userId(): String = current().userId

    fun deviceId(): String = current().deviceId

    fun logout() {
        syncService?.stop()
        session?.let { server.logout(it.accessToken) }
        session = null
    }

    fun displayName(): String = account().displayName ?: userId()

    fun setDisplayName(name: String) {
        account().displayName = name
        server.changed()
    }

    fun avatarUrl(): String? = account().avatarUrl

    /** What the homeserver lets this account change. */
    fun homeserverCapabilities(): HomeserverCapabilities = HomeserverCapabilities(this)

    fun setAvatarUrl(url: String?) {
        account().avatarUrl = url
        server.changed()
    }

    fun accountData(eventType: String): String? = account().accountData[eventType]

    fun setAccountData(eventType: String, content: String) {
        account().accountData[eventType] = content
        server.changed()
    }

    fun setPresence(presence: PresenceState) {
        account().presence = presence
    }

    fun searchUsers(searchTerm: String, limit: ULong): SearchUsersResults {
        current()
        val found = server.searchUsers(searchTerm, limit.toInt() + 1)
        return SearchUsersResults(
            found.take(limit.toInt()).map { UserProfile(it.userId, it.displayName, it.avatarUrl) },
            found.size > limit.toInt(),
        )
    }

    /** The profile of any user of the server; an unknown user is an error. */
    fun getProfile(userId: String): UserProfile {
        current()
        val account = server.findAccount(userId) ?: throw ClientException.Generic("unknown user $userId")
        return UserProfile(account.userId, account.displayName, account.avatarUrl)
    }

    /** The users this account ignores, kept in its m.ignored_user_list account data. */
    fun ignoredUsers(): List<String> {
        val content = accountData(IGNORED_USERS_TYPE) ?: return emptyList()
        return org.json.JSONObject(content).optJSONObject("ignored_users")?.keys()?.asSequence()?.toList().orEmpty()
    }

    fun ignoreUser(userId: String) = writeIgnoredUsers(ignoredUsers() + userId)

    fun unignoreUser(userId: String) = writeIgnoredUsers(ignoredUsers() - userId)

    private fun writeIgnoredUsers(userIds: List<String>) {
        val users = org.json.JSONObject()
        userIds.distinct().forEach { users.put(it, org.json.JSONObject()) }
        setAccountData(IGNORED_USERS_TYPE, org.json.JSONObject().put("ignored_users", users).toString())
    }

    fun createRoom(request: CreateRoomParameters): String = server.createRoom(
        creator = userId(),
        name = request.name,
        topic = request.topic,
        isDirect = request.isDirect,
        isSpace = request.isSpace,
        encrypted = request.isEncrypted,
        invite = request.invite.orEmpty(),
    )

    /** A room the user is a member of (joined, invited, left...), or null. */
    fun getRoom(roomId: String): Room? {
        val userId = userId()
        val serverRoom = server.withRooms { it[roomId] } ?: return null
        if (synchronized(serverRoom) { serverRoom.members[userId] == null || userId in serverRoom.forgotten }) return null
        return rooms.getOrPut(roomId) { Room(this, serverRoom) }
    }

    fun rooms(): List<Room> {
        val userId = userId()
        val ids = server.withRooms { all -> all.values.filter { synchronized(it) { it.members.containsKey(userId) } }.map { it.roomId } }
        return ids.mapNotNull { getRoom(it) }
    }

    /**
     * The room whose canonical alias (or one of its alternative aliases), as its latest
     * `m.room.canonical_alias` state sets it, is [roomAlias]; null when no room has it.
     */
    fun resolveRoomAlias(roomAlias: String): ResolvedRoomAlias? {
        current()
        val roomId = server.withRooms { all ->
            all.values.firstOrNull { room ->
                val content = synchronized(room) { room.events.lastOrNull { it.type == "m.room.canonical_alias" && it.stateKey == "" }?.content }
                    ?: return@firstOrNull false
                val json = kotlinx.serialization.json.Json.parseToJsonElement(content) as? kotlinx.serialization.json.JsonObject
                    ?: return@firstOrNull false
                val alias = (json["alias"] as? kotlinx.serialization.json.JsonPrimitive)?.content
                val altAliases = (json["alt_aliases"] as? kotlinx.serialization.json.JsonArray).orEmpty()
                    .mapNotNull { (it as? kotlinx.serialization.json.JsonPrimitive)?.content }
                alias == roomAlias || roomAlias in altAliases
            }?.roomId
        } ?: return null
        return ResolvedRoomAlias(roomId, listOf(server.serverName))
    }

    /**
     * The server's public room directory: the rooms anyone may join, whose name, alias or topic
     * contains [filter] (all of them without one), most joined first, at most [limit].
     */
    fun publicRooms(filter: String?, limit: UInt): List<RoomDescription> {
        current()
        val needle = filter?.trim()?.lowercase().orEmpty()
        return server.withRooms { all -> all.values.filter { synchronized(it) { it.joinRule == JoinRule.Public && !it.isDirect } } }
            .map { room ->
                val alias = synchronized(room) { room.events.lastOrNull { it.type == "m.room.canonical_alias" && it.stateKey == "" }?.content }
                    ?.let { (kotlinx.serialization.json.Json.parseToJsonElement(it) as? kotlinx.serialization.json.JsonObject)?.get("alias") }
                    ?.let { (it as? kotlinx.serialization.json.JsonPrimitive)?.content }
                val joined = synchronized(room) { room.members.count { it.value == Membership.JOINED } }
                RoomDescription(room.roomId, room.name, room.topic, alias, joined.toULong())
            }
            .filter { room -> needle.isEmpty() || listOfNotNull(room.name, room.alias, room.topic).any { needle in it.lowercase() } }
            .sortedByDescending { it.joinedMembers }
            .take(limit.toInt())
    }

    fun getDmRooms(userId: String): List<Room> = rooms().filter { it.isDirect() && it.memberIds().contains(userId) }

    fun joinRoomById(roomId: String): Room {
        val serverRoom = server.room(roomId)
        val userId = userId()
        val current = synchronized(serverRoom) { serverRoom.members[userId] }
        if (current == Membership.BANNED || (current != Membership.INVITED && current != Membership.JOINED && serverRoom.joinRule != JoinRule.Public)) {
            throw ClientException.MatrixApi(ErrorKind.Forbidden, "M_FORBIDDEN", "You are not invited to this room.")
        }
        if (current != Membership.JOINED) server.setMembership(serverRoom, userId, userId, Membership.JOINED)
        return getRoom(roomId)!!
    }

    /**
     * Asks to join the room [roomIdOrAlias] names, which must let users knock, with [reason] for
     * its moderators; the user's membership becomes a knock until a moderator invites them
     * (accepts) or removes them (declines), or they leave (withdraw it).
     */
    fun knock(roomIdOrAlias: String, reason: String?, serverNames: List<String>): Room {
        val roomId = if (roomIdOrAlias.startsWith("#")) {
            resolveRoomAlias(roomIdOrAlias)?.roomId ?: throw ClientException.MatrixApi(ErrorKind.NotFound, "M_NOT_FOUND", "Unknown room $roomIdOrAlias")
        } else {
            roomIdOrAlias
        }
        val serverRoom = server.room(roomId)
        val userId = userId()
        val current = synchronized(serverRoom) { serverRoom.members[userId] }
        if (serverRoom.joinRule != JoinRule.Knock || current == Membership.BANNED || current == Membership.JOINED) {
            throw ClientException.MatrixApi(ErrorKind.Forbidden, "M_FORBIDDEN", "You are not allowed to knock on this room.")
        }
        if (current != Membership.KNOCKED && current != Membership.INVITED) {
            server.setMembership(serverRoom, userId, userId, Membership.KNOCKED, reason)
        }
        return getRoom(roomId)!!
    }

    /**
     * What a user outside [roomId] may see of it: a room anyone may join or knock on gives its
     * information (the user's own membership, left when they have none); null otherwise.
     */
    fun roomPreview(roomId: String): RoomInfo? {
        val serverRoom = server.withRooms { it[roomId] } ?: return null
        if (serverRoom.joinRule != JoinRule.Public && serverRoom.joinRule != JoinRule.Knock) return null
        return Room(this, serverRoom).roomInfo()
    }

    internal fun forgetRoom(roomId: String) {
        rooms.remove(roomId)
    }

    fun syncService(): SyncServiceBuilder = SyncServiceBuilder(this)

    internal fun attach(service: SyncService) {
        syncService = service
    }

    fun encryption(): Encryption = Encryption(this)

    fun getSessionVerificationController(): SessionVerificationController = verification

    fun getNotificationSettings(): NotificationSettings = notificationSettingsInstance

    fun spaceService(): SpaceService = SpaceService(this)

    fun requestOpenidToken(): OpenIdToken = OpenIdToken(server.newId("oid_"), "Bearer", server.serverName, 3600uL).also { current() }

    /** Call transports the homeserver advertises: none here. */
    fun discoverRtcTransports(): List<RtcTransport>? = emptyList<RtcTransport>().also { current() }

    fun updateDelayedEvent(delayId: String, action: DelayedEventUpdateAction, requestConfig: RequestConfigOverride?) {
        server.updateDelayedEvent(current().userId, delayId, action)
    }

    /** Sends a to-device message to each recipient device; a delivery carries the error of a recipient it failed for. */
    fun sendToDevice(eventType: String, contentJson: String, recipients: List<FfiToDeviceRecipient>): List<FfiToDeviceDelivery> {
        val session = current()
        val errors = server.sendToDevice(session.userId, session.deviceId, eventType, contentJson, recipients.map { it.userId to it.deviceId })
        return recipients.zip(errors) { recipient, error -> FfiToDeviceDelivery(recipient.userId, recipient.deviceId, error) }
    }

    /** Passes the to-device messages of [eventTypes] sent to this device to [listener] until the handle is cancelled. */
    fun observeToDeviceEvents(eventTypes: List<String>, listener: (FfiToDeviceMessageIn) -> Unit): TaskHandle {
        val session = current()
        return server.listenToDevice(session.userId, session.deviceId, eventTypes.toSet()) { message ->
            // This homeserver carries to-device messages as sent: none is encrypted.
            listener(FfiToDeviceMessageIn(message.sender, message.type, message.content, FfiEventEncryption.Cleartext))
        }
    }

    override fun destroy() {
        rooms.clear()
    }

    override fun close() = destroy()

    private companion object {
        const val IGNORED_USERS_TYPE = "m.ignored_user_list"
    }
}
