// Stand-in for the chat server behind the native SDK: one in-process homeserver per server name,
// shared by every Client built for it. It keeps accounts, passwords, sessions, rooms, members (knocks and
// forgotten rooms too), room events, account data, profiles and push rules in memory, and tells the registered sync
// observers about every change. It also delivers to-device messages to the devices listening for
// them (kept for a device until it listens) and sends delayed events when their delay runs out.
package org.gallarel.rustcomponents.sdk

import java.security.SecureRandom
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicLong

class InMemoryHomeserver private constructor(val serverName: String) {
    class Account(val userId: String, var password: String) {
        var displayName: String? = null
        var avatarUrl: String? = null
        val accountData = ConcurrentHashMap<String, String>()
        val roomNotificationModes = ConcurrentHashMap<String, RoomNotificationMode>()
        val defaultModes = ConcurrentHashMap<String, RoomNotificationMode>()
        val enabledRules = ConcurrentHashMap<String, Boolean>()
        var recoveryKey: String? = null
        /** The passphrase that unlocks recovery as well as the key, when one was chosen. */
        var recoveryPassphrase: String? = null
        var backupEnabled = false
        var presence: PresenceState = PresenceState.OFFLINE
        val verifiedDevices: MutableSet<String> = ConcurrentHashMap.newKeySet()
    }

    data class ServerSession(val userId: String, val deviceId: String, val accessToken: String)

    class ServerEvent(
        val eventId: String,
        val sender: String,
        val type: String,
        val stateKey: String?,
        var content: String,
        val timestamp: Long,
        val relatesTo: String? = null,
        val relType: String? = null,
    ) {
        var redacted = false
    }

    class ServerRoom(val roomId: String, val creator: String) {
        val members = linkedMapOf<String, Membership>()
        val events = mutableListOf<ServerEvent>()
        var name: String? = null
        var topic: String? = null
        var isDirect = false
        var isSpace = false
        var encrypted = false
        var joinRule: JoinRule = JoinRule.Invite
        val fullyRead = mutableMapOf<String, String>()
        /** Reports of the room to the server's admins: reporter and reason. */
        val reports = mutableListOf<Pair<String, String?>>()
        /** Reports of single events to the server's admins: reporter, event id and reason. */
        val contentReports = mutableListOf<Triple<String, String, String?>>()
        /** The users who forgot the room they left: their clients know it no more, until their membership changes. */
        val forgotten = mutableSetOf<String>()
    }

    private val accounts = ConcurrentHashMap<String, Account>()
    private val sessions = ConcurrentHashMap<String, ServerSession>()
    private val rooms = linkedMapOf<String, ServerRoom>()
    private val observers = CopyOnWriteArrayList<() -> Unit>()
    private val toDeviceListeners = CopyOnWriteArrayList<ToDeviceListener>()
    private val toDeviceInbox = mutableMapOf<Pair<String, String>, MutableList<ToDeviceMessage>>()
    private val delayedEvents = ConcurrentHashMap<String, DelayedEvent>()
    private val counter = AtomicLong(System.currentTimeMillis())
    private val random = SecureRandom()

    /** The media repository: content by mxc:// URL, with its MIME type. */
    private val media = ConcurrentHashMap<String, Pair<String, ByteArray>>()

    fun uploadMedia(mimeType: String, data: ByteArray): String =
        ("mxc://$serverName/" + newId("").take(24)).also { media[it] = mimeType to data.copyOf() }

    fun mediaContent(mxcUrl: String): ByteArray? = media[mxcUrl]?.second?.copyOf()

    fun userIdOf(username: String): String = if (username.startsWith("@")) username else "@$username:$serverName"

    fun register(username: String, password: String): String {
        val userId = userIdOf(username)
        if (accounts.putIfAbsent(userId, Account(userId, password)) != null) {
            throw ClientException.MatrixApi(ErrorKind.UserInUse, "M_USER_IN_USE", "User ID already taken.")
        }
        return userId
    }

    fun login(username: String, password: String, deviceId: String?): ServerSession {
        val account = accounts[userIdOf(username)]
        if (account == null || account.password != password) {
            throw ClientException.MatrixApi(ErrorKind.Forbidden, "M_FORBIDDEN", "Invalid username or password")
        }
        val session = ServerSession(account.userId, deviceId ?: newId(""), "syt_" + newId(""))
        sessions[session.accessToken] = session
        return session
    }

    /** A new session of [userId]'s account, for a device whose login another session granted. */
    fun newSession(userId: String): ServerSession =
        ServerSession(userId, newId(""), "syt_" + newId("")).also { sessions[it.accessToken] = it }

    fun logout(accessToken: String) {
        sessions.remove(accessToken)
    }

    /** The session of [accessToken]; an unknown or revoked token is refused. */
    fun authenticate(accessToken: String): ServerSession = sessions[accessToken]
        ?: throw ClientException.MatrixApi(ErrorKind.UnknownToken, "M_UNKNOWN_TOKEN", "Invalid access token passed.")

    /** The live sessions (devices) of [userId]. */
    fun sessionsOf(userId: String): List<ServerSession> = sessions.values.filter { it.userId == userId }

    fun account(userId: String): Account = accounts[userId]
        ?: throw ClientException.MatrixApi(ErrorKind.NotFound, "M_NOT_FOUND", "Profile not found")

    fun findAccount(userId: String): Account? = accounts[userId]

    fun searchUsers(term: String, limit: Int): List<Account> = accounts.values
        .filter { it.userId.contains(term, ignoreCase = true) || it.displayName?.contains(term, ignoreCase = true) == true }
        .sortedBy { it.userId }
        .take(limit)

    fun newId(sigil: String): String = sigil + java.lang.Long.toString(counter.incrementAndGet(), 36) + java.lang.Long.toString(random.nextLong() and Long.MAX_VALUE, 36)

    fun <T> withRooms(block: (MutableMap<String, ServerRoom>) -> T): T = synchronized(rooms) { block(rooms) }

    fun room(roomId: String): ServerRoom = withRooms { it[roomId] }
        ?: throw ClientException.MatrixApi(ErrorKind.NotFound, "M_NOT_FOUND", "Unknown room $roomId")

    fun createRoom(creator: String, name: String?, topic: String?, isDirect: Boolean, isSpace: Boolean, encrypted: Boolean, invite: List<String>): String {
        val room = ServerRoom(newId("!") + ":" + serverName, creator)
        room.name = name
        room.topic = topic
        room.isDirect = isDirect
        room.isSpace = isSpace
        room.encrypted = encrypted
        withRooms { it[room.roomId] = room }
        appendEvent(room, creator, "m.room.create", "", "{\"creator\":\"$creator\"}")
        setMembership(room, creator, creator, Membership.JOINED)
        invite.forEach { setMembership(room, creator, it, Membership.INVITED) }
        return room.roomId
    }

    fun setMembership(room: ServerRoom, sender: String, target: String, membership: Membership, reason: String? = null) {
        synchronized(room) {
            room.members[target] = membership
            room.forgotten.remove(target)
        }
        val value = membership.name.lowercase()
        val reasonField = reason?.let { ",\"reason\":${jsonString(it)}" }.orEmpty()
        appendEvent(room, sender, "m.room.member", target, "{\"membership\":\"$value\"$reasonField}")
    }

    /** [userId] forgets [room], which they left or were banned from: their clients know it no more. */
    fun forget(room: ServerRoom, userId: String) {
        synchronized(room) {
            val membership = room.members[userId]
            if (membership == Membership.JOINED || membership == Membership.INVITED || membership == Membership.KNOCKED) {
                throw ClientException.MatrixApi(ErrorKind.Forbidden, "M_FORBIDDEN", "User $userId is in room ${room.roomId}")
            }
            room.forgotten.add(userId)
        }
        changed()
    }

    fun appendEvent(
        room: ServerRoom,
        sender: String,
        type: String,
        stateKey: String?,
        content: String,
        relatesTo: String? = null,
        relType: String? = null,
    ): String {
        val event = ServerEvent(newId("$"), sender, type, stateKey, content, System.currentTimeMillis(), relatesTo, relType)
        synchronized(room) { room.events.add(event) }
        changed()
        return event.eventId
    }

    fun changed() {
        observers.forEach { it() }
    }

    fun observe(observer: () -> Unit): TaskHandle {
        observers.add(observer)
        return TaskHandle { observers.remove(observer) }
    }

    /** A to-device message as the receiving device gets it. */
    class ToDeviceMessage(val sender: String, val senderDeviceId: String, val type: String, val content: String)

    private class ToDeviceListener(val userId: String, val deviceId: String, val types: Set<String>, val onMessage: (ToDeviceMessage) -> Unit)

    private class DelayedEvent(val room: ServerRoom, val sender: String, val type: String, val stateKey: String?, val content: String, val delayMs: Long) {
        var future: ScheduledFuture<*>? = null
    }

    /**
     * Sends a to-device message to each (user, device) of [recipients] ("*" is every device of the
     * user); returns, per recipient, null when it was delivered or kept, else the error.
     */
    fun sendToDevice(sender: String, senderDeviceId: String, type: String, content: String, recipients: List<Pair<String, String>>): List<String?> =
        recipients.map { (userId, deviceId) ->
            if (findAccount(userId) == null) return@map "M_NOT_FOUND: unknown user $userId"
            val message = ToDeviceMessage(sender, senderDeviceId, type, content)
            val listening = toDeviceListeners.filter { it.userId == userId && (deviceId == "*" || it.deviceId == deviceId) && type in it.types }
            if (listening.isEmpty() && deviceId != "*") {
                synchronized(toDeviceInbox) { toDeviceInbox.getOrPut(userId to deviceId) { mutableListOf() }.add(message) }
            }
            listening.forEach { it.onMessage(message) }
            null
        }

    /** Listens for to-device messages of [types] sent to a device; the ones kept for it come first. */
    fun listenToDevice(userId: String, deviceId: String, types: Set<String>, onMessage: (ToDeviceMessage) -> Unit): TaskHandle {
        val listener = ToDeviceListener(userId, deviceId, types, onMessage)
        val kept = synchronized(toDeviceInbox) {
            val inbox = toDeviceInbox[userId to deviceId] ?: mutableListOf()
            inbox.filter { it.type in types }.also { inbox.removeAll(it) }
        }
        kept.forEach(onMessage)
        toDeviceListeners.add(listener)
        return TaskHandle { toDeviceListeners.remove(listener) }
    }

    /** Schedules an event to be sent after [delayMs]; returns its delay id. */
    fun scheduleEvent(room: ServerRoom, sender: String, type: String, stateKey: String?, content: String, delayMs: Long): String {
        val delayId = newId("syd_")
        val event = DelayedEvent(room, sender, type, stateKey, content, delayMs)
        delayedEvents[delayId] = event
        schedule(delayId, event)
        return delayId
    }

    /** Cancels, restarts or sends now the delayed event [delayId] of [sender]. */
    fun updateDelayedEvent(sender: String, delayId: String, action: DelayedEventUpdateAction) {
        val event = delayedEvents[delayId]?.takeIf { it.sender == sender }
            ?: throw ClientException.MatrixApi(ErrorKind.NotFound, "M_NOT_FOUND", "Unknown delayed event $delayId")
        event.future?.cancel(false)
        when (action) {
            DelayedEventUpdateAction.CANCEL -> delayedEvents.remove(delayId)
            DelayedEventUpdateAction.RESTART -> schedule(delayId, event)
            DelayedEventUpdateAction.SEND -> sendDelayed(delayId)
        }
    }

    private fun schedule(delayId: String, event: DelayedEvent) {
        event.future = timer.schedule({ sendDelayed(delayId) }, event.delayMs, TimeUnit.MILLISECONDS)
    }

    private fun sendDelayed(delayId: String) {
        val event = delayedEvents.remove(delayId) ?: return
        appendEvent(event.room, event.sender, event.type, event.stateKey, event.content)
    }

    companion object {
        private val timer = Executors.newSingleThreadScheduledExecutor { Thread(it, "delayed-events").apply { isDaemon = true } }
        private val servers = ConcurrentHashMap<String, InMemoryHomeserver>()

        /** The homeserver of [serverNameOrUrl] (a bare server name or an http(s) URL). */
        @JvmStatic
        fun forServer(serverNameOrUrl: String): InMemoryHomeserver {
            val name = serverNameOrUrl.substringAfter("://").trimEnd('/').substringBefore('/')
            return servers.getOrPut(name) { InMemoryHomeserver(name) }
        }

        /** The account of [userId] at the homeserver of its own server name; null when not registered. */
        @JvmStatic
        fun accountOf(userId: String): Account? = forServer(userId.substringAfter(':')).findAccount(userId)
    }
}
