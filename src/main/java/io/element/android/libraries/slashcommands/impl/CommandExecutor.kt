// ContinuationImpl is internal to the Kotlin standard library
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package io.element.android.libraries.slashcommands.impl

import io.element.android.libraries.matrix.api.core.EventId
import io.element.android.libraries.matrix.api.core.RoomId
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.ContinuationImpl
import io.element.android.libraries.matrix.impl.RustMatrixClient
import io.element.android.libraries.matrix.impl.mxc.DefaultMxcTools
import io.element.android.libraries.matrix.impl.room.JoinedRustRoom
import io.element.android.services.toolbox.impl.strings.AndroidStringProvider
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonObject
import org.gallarel.rustcomponents.sdk.Client
import org.gallarel.rustcomponents.sdk.Room

/**
 * Carries out a parsed slash command in the room [roomId] of the session's SDK [client], on its
 * [dispatcher]. Each command is a
 * function taking its continuation explicitly, its state kept in the matching continuation class
 * (BanUser1 for banUser ...): a resumed continuation (sign bit set on its label) hands back the
 * result of the step it waited for. Every command gives a `Result<Unit>`.
 * (The DI factory `MetroFactory` names the session client and joined room of the matrix impl
 * part; until those exist, the executor works on the SDK client itself.)
 */
class CommandExecutor(
    private val client: Client,
    private val roomId: RoomId,
    private val dispatcher: CoroutineDispatcher,
) {
    /** The name under which the graph calls the generated factory merged into this class's name. */
    typealias MetroFactory = `CommandExecutor$MetroFactory`

    /**
     * The form the DI factory builds: the session's client and the joined room; commands run on
     * the IO dispatcher. (The mxc tools and strings are taken but no command needs them here.)
     */
    constructor(
        matrixClient: RustMatrixClient,
        room: JoinedRustRoom,
        @Suppress("UNUSED_PARAMETER") mxcTools: DefaultMxcTools,
        @Suppress("UNUSED_PARAMETER") stringProvider: AndroidStringProvider,
    ) : this(matrixClient.innerClient, room.baseRoom.roomId, Dispatchers.IO)

    /** Runs [command]; messages go into the thread [threadId] when given. Errors of parsing fail. */
    suspend fun execute(command: ParsedCommand, threadId: EventId? = null): Result<Unit> {
        // Each command function either returns its Result at once, or starts its step with this
        // continuation as the completion and returns the suspension marker. In the second case
        // execute suspends until the step finishes, and outcome is the value it resumes with. Any
        // ParsedCommand not listed gets an immediate failure without suspending.
        val outcome = suspendCoroutineUninterceptedOrReturn<Any?> { continuation ->
            when (command) {
                is ParsedCommand.ErrorNotACommand -> proceedSendMessage(command.message, threadId, continuation)
                is ParsedCommand.SendEmote -> sendEmote(command.message, threadId, continuation)
                is ParsedCommand.SendPlainText -> sendPlainText(command.message, threadId, continuation)
                is ParsedCommand.SendRainbow -> sendRainbow(command.message, threadId, continuation)
                is ParsedCommand.SendRainbowEmote -> sendRainbowEmote(command.message, threadId, continuation)
                is ParsedCommand.SendSpoiler -> sendSpoiler(command.message, threadId, continuation)
                is ParsedCommand.SendPrefixedMessage -> sendPrefixedMessage(command.prefix, command.message, threadId, continuation)
                is ParsedCommand.ChangeDisplayName -> changeDisplayName(command, continuation)
                is ParsedCommand.ChangeDisplayNameForRoom -> changeDisplayNameForRoom(command, continuation)
                is ParsedCommand.ChangeRoomName -> changeRoomName(command, continuation)
                is ParsedCommand.ChangeTopic -> changeTopic(command, continuation)
                is ParsedCommand.Invite -> invite(command, continuation)
                is ParsedCommand.JoinRoom -> joinRoom(command, continuation)
                is ParsedCommand.LeaveRoom -> leaveRoom(command, continuation)
                is ParsedCommand.RemoveUser -> removeUser(command, continuation)
                is ParsedCommand.BanUser -> banUser(command, continuation)
                is ParsedCommand.UnbanUser -> unbanUser(command, continuation)
                is ParsedCommand.IgnoreUser -> ignoreUser(command, continuation)
                is ParsedCommand.UnignoreUser -> unignoreUser(command, continuation)
                is ParsedCommand.Admin -> proceedAdmin(command, continuation)
                else -> Result.failure<Unit>(IllegalArgumentException("Not a command to run: $command"))
            }
        }
        // Every branch ends in a Result<Unit>, whether it is returned at once or delivered on
        // resume, so the cast holds for all listed commands.
        @Suppress("UNCHECKED_CAST")
        return outcome as Result<Unit>
    }

    /**
     * Text that is not a command goes out unchanged as a plain m.text message. The first line of
     * this and every command function returns the stored result when the function is re-entered
     * with its own resumed state object. Otherwise a new state object wraps the caller's
     * continuation, which must be a ContinuationImpl, and the step starts. message must not be
     * null.
     */
    fun proceedSendMessage(message: String?, threadId: EventId?, continuation: Continuation<Any?>): Any? {
        (continuation as? ProceedSendMessage1)?.let { if (it.label < 0) return resumed(it.label, it.result) { l -> it.label = l } }
        return start(ProceedSendMessage1(this, continuation as ContinuationImpl)) { sendMessage("m.text", message!!, null, threadId) }
    }

    /**
     * /plain sends the text as body only, with no formatted_body, so markup typed in it is not
     * rendered as HTML.
     */
    fun sendPlainText(message: String?, threadId: EventId?, continuation: Continuation<Any?>): Any? {
        (continuation as? SendPlainText1)?.let { if (it.label < 0) return resumed(it.label, it.result) { l -> it.label = l } }
        return start(SendPlainText1(this, continuation as ContinuationImpl)) { sendMessage("m.text", message!!, null, threadId) }
    }

    /**
     * /me sends the same text with msgtype m.emote, which Matrix clients show as an action by the
     * sender.
     */
    fun sendEmote(message: String?, threadId: EventId?, continuation: Continuation<Any?>): Any? {
        (continuation as? SendEmote1)?.let { if (it.label < 0) return resumed(it.label, it.result) { l -> it.label = l } }
        return start(SendEmote1(this, continuation as ContinuationImpl)) { sendMessage("m.emote", message!!, null, threadId) }
    }

    /**
     * The plain body keeps the text unchanged for clients without HTML; formatted_body carries the
     * coloured version.
     */
    fun sendRainbow(message: String?, threadId: EventId?, continuation: Continuation<Any?>): Any? {
        (continuation as? SendRainbow1)?.let { if (it.label < 0) return resumed(it.label, it.result) { l -> it.label = l } }
        return start(SendRainbow1(this, continuation as ContinuationImpl)) { sendMessage("m.text", message!!, rainbow(message), threadId) }
    }

    /**
     * The same colouring as /rainbow, sent as an emote.
     */
    fun sendRainbowEmote(message: String?, threadId: EventId?, continuation: Continuation<Any?>): Any? {
        (continuation as? SendRainbowEmote1)?.let { if (it.label < 0) return resumed(it.label, it.result) { l -> it.label = l } }
        return start(SendRainbowEmote1(this, continuation as ContinuationImpl)) { sendMessage("m.emote", message!!, rainbow(message), threadId) }
    }

    /** The text is hidden until tapped; clients without spoilers show the fallback body. */
    fun sendSpoiler(message: String?, threadId: EventId?, continuation: Continuation<Any?>): Any? {
        (continuation as? SendSpoiler1)?.let { if (it.label < 0) return resumed(it.label, it.result) { l -> it.label = l } }
        // The fallback body wraps the raw text as [Spoiler](text). The HTML form escapes the text
        // first, so tags inside it cannot close the spoiler span.
        return start(SendSpoiler1(this, continuation as ContinuationImpl)) {
            sendMessage("m.text", "[Spoiler]($message)", "<span data-mx-spoiler>${escapeHtml(message!!)}</span>", threadId)
        }
    }

    fun sendPrefixedMessage(prefix: String?, message: String?, threadId: EventId?, continuation: Continuation<Any?>): Any? {
        (continuation as? SendPrefixedMessage1)?.let { if (it.label < 0) return resumed(it.label, it.result) { l -> it.label = l } }
        return start(SendPrefixedMessage1(this, continuation as ContinuationImpl)) {
            // trim drops the joining space when either part is empty; for example, prefix P with
            // an empty message gives "P " and then "P".
            sendMessage("m.text", "$prefix $message".trim(), null, threadId)
        }
    }

    /**
     * /nick sets the account-wide display name through the SDK, not a room event. Any SDK
     * exception comes back as a failure through sdk.
     */
    fun changeDisplayName(command: ParsedCommand.ChangeDisplayName?, continuation: Continuation<Any?>): Any? {
        (continuation as? ChangeDisplayName1)?.let { if (it.label < 0) return resumed(it.label, it.result) { l -> it.label = l } }
        return start(ChangeDisplayName1(this, continuation as ContinuationImpl)) {
            sdk { client.setDisplayName(command!!.displayName) }
        }
    }

    /** Sets the own member event of this room only, keeping the member's avatar. */
    fun changeDisplayNameForRoom(command: ParsedCommand.ChangeDisplayNameForRoom?, continuation: Continuation<Any?>): Any? {
        (continuation as? ChangeDisplayNameForRoom1)?.let { if (it.label < 0) return resumed(it.label, it.result) { l -> it.label = l } }
        // Sends the sender's own m.room.member state event, so only the display name shown in this
        // room changes.
        return start(ChangeDisplayNameForRoom1(this, continuation as ContinuationImpl)) {
            sdk {
                room().use { room ->
                    val content = buildJsonObject {
                        put("membership", "join")
                        put("displayname", command!!.displayName)
                        // A state event replaces the whole previous content, so the current
                        // avatar_url is copied in. If the user is not found among the members, or
                        // has no avatar, the key is left out.
                        room.members().firstOrNull { it.userId == client.userId() }?.avatarUrl?.let { put("avatar_url", it) }
                    }
                    // The state key is the own user id; the event type and key together select the
                    // sender's membership entry in this room.
                    room.sendStateEventRaw("m.room.member", client.userId(), content.toString(), null)
                }
            }
        }
    }

    fun changeRoomName(command: ParsedCommand.ChangeRoomName?, continuation: Continuation<Any?>): Any? {
        (continuation as? ChangeRoomName1)?.let { if (it.label < 0) return resumed(it.label, it.result) { l -> it.label = l } }
        // room() runs inside sdk, so an unknown room id becomes a failed Result instead of an
        // exception reaching the caller.
        return start(ChangeRoomName1(this, continuation as ContinuationImpl)) { sdk { room().use { it.setName(command!!.name) } } }
    }

    fun changeTopic(command: ParsedCommand.ChangeTopic?, continuation: Continuation<Any?>): Any? {
        (continuation as? ChangeTopic1)?.let { if (it.label < 0) return resumed(it.label, it.result) { l -> it.label = l } }
        return start(ChangeTopic1(this, continuation as ContinuationImpl)) { sdk { room().use { it.setTopic(command!!.topic) } } }
    }

    fun invite(command: ParsedCommand.Invite?, continuation: Continuation<Any?>): Any? {
        (continuation as? Invite1)?.let { if (it.label < 0) return resumed(it.label, it.result) { l -> it.label = l } }
        // Invites by the user id's string value into this executor's room.
        return start(Invite1(this, continuation as ContinuationImpl)) { sdk { room().use { it.inviteUserById(command!!.userId.value) } } }
    }

    fun joinRoom(command: ParsedCommand.JoinRoom?, continuation: Continuation<Any?>): Any? {
        (continuation as? JoinRoom1)?.let { if (it.label < 0) return resumed(it.label, it.result) { l -> it.label = l } }
        // Joins the room named by the command, not this executor's room. The returned Room handle
        // is closed at once because nothing here uses it.
        return start(JoinRoom1(this, continuation as ContinuationImpl)) { sdk { client.joinRoomById(command!!.roomId.value).close() } }
    }

    /** Leaves the room named, or this one. */
    fun leaveRoom(command: ParsedCommand.LeaveRoom?, continuation: Continuation<Any?>): Any? {
        (continuation as? LeaveRoom1)?.let { if (it.label < 0) return resumed(it.label, it.result) { l -> it.label = l } }
        // Leaves the room the command names, or this executor's room when it names none.
        return start(LeaveRoom1(this, continuation as ContinuationImpl)) { sdk { room(command!!.roomId ?: roomId).use { it.leave() } } }
    }

    fun removeUser(command: ParsedCommand.RemoveUser?, continuation: Continuation<Any?>): Any? {
        (continuation as? RemoveUser1)?.let { if (it.label < 0) return resumed(it.label, it.result) { l -> it.label = l } }
        // Kicks the user with the optional reason, which is passed to the SDK as given.
        return start(RemoveUser1(this, continuation as ContinuationImpl)) { sdk { room().use { it.kickUser(command!!.userId.value, command.reason) } } }
    }

    fun banUser(command: ParsedCommand.BanUser?, continuation: Continuation<Any?>): Any? {
        (continuation as? BanUser1)?.let { if (it.label < 0) return resumed(it.label, it.result) { l -> it.label = l } }
        // Bans by writing a raw member state event for the target user; with a reason, the content
        // is {"membership":"ban","reason":...}.
        return start(BanUser1(this, continuation as ContinuationImpl)) { setMembership(command!!.userId.value, "ban", command.reason) }
    }

    /** Lifting a ban leaves the user out of the room. */
    fun unbanUser(command: ParsedCommand.UnbanUser?, continuation: Continuation<Any?>): Any? {
        (continuation as? UnbanUser1)?.let { if (it.label < 0) return resumed(it.label, it.result) { l -> it.label = l } }
        // Writes the same member event with membership leave. This replaces the ban, so the user
        // can join again but is not put back into the room.
        return start(UnbanUser1(this, continuation as ContinuationImpl)) { setMembership(command!!.userId.value, "leave", command.reason) }
    }

    fun ignoreUser(command: ParsedCommand.IgnoreUser?, continuation: Continuation<Any?>): Any? {
        (continuation as? IgnoreUser1)?.let { if (it.label < 0) return resumed(it.label, it.result) { l -> it.label = l } }
        // Adds the user to the account's ignored list, leaving the other entries as they are.
        return start(IgnoreUser1(this, continuation as ContinuationImpl)) { updateIgnoredUsers(command!!.userId.value, ignore = true) }
    }

    fun unignoreUser(command: ParsedCommand.UnignoreUser?, continuation: Continuation<Any?>): Any? {
        (continuation as? UnignoreUser1)?.let { if (it.label < 0) return resumed(it.label, it.result) { l -> it.label = l } }
        // Removes the user from the ignored list; an id that is not on the list leaves it
        // unchanged.
        return start(UnignoreUser1(this, continuation as ContinuationImpl)) { updateIgnoredUsers(command!!.userId.value, ignore = false) }
    }

    /** An admin command goes to the room as "!admin <command>", for the server's admin room to read. */
    fun proceedAdmin(command: ParsedCommand.Admin?, continuation: Continuation<Any?>): Any? {
        (continuation as? ProceedAdmin1)?.let { if (it.label < 0) return resumed(it.label, it.result) { l -> it.label = l } }
        // threadId is not used here, so admin messages always go to the room's main timeline,
        // never into a thread.
        return start(ProceedAdmin1(this, continuation as ContinuationImpl)) { sendMessage("m.text", "!admin ${command!!.command}", null, null) }
    }

    /** A resumed state: clears the sign bit and gives the result of the awaited step. */
    private fun resumed(label: Int, result: Result<Any?>, setLabel: (Int) -> Unit): Any? {
        // Resumed states carry the sign bit on their label; subtracting Int.MIN_VALUE clears it,
        // so Int.MIN_VALUE + 1 becomes 1.
        setLabel(label - Int.MIN_VALUE)
        // If the awaited step ended with an exception, it is rethrown here to execute's caller
        // instead of being wrapped as a failure.
        return result.getOrThrow()
    }

    /** Runs [step] with [state] as its completion: a suspended step resumes [state] when done. */
    private fun start(state: ContinuationImpl, step: suspend () -> Result<Unit>): Any? = step.startCoroutineUninterceptedOrReturn(state)

    /**
     * Throws for a room the client does not know; every call site is inside an sdk block, which
     * turns the throw into a failed Result.
     */
    private fun room(id: RoomId = roomId): Room =
        client.getRoom(id.value) ?: throw IllegalStateException("Unknown room $id")

    /**
     * Runs the SDK call on the executor's dispatcher (IO when built by the DI constructor) and
     * turns any exception from block into Result.failure.
     */
    private suspend fun sdk(block: () -> Unit): Result<Unit> = withContext(dispatcher) { runCatching(block) }

    private suspend fun sendMessage(msgType: String, body: String, formattedBody: String?, threadId: EventId?): Result<Unit> {
        // For example, an emote in a thread becomes
        // {"msgtype":"m.emote","body":"hi","m.relates_to":{"rel_type":"m.thread","event_id":<thread
        // root id>}}.
        val content = buildJsonObject {
            put("msgtype", msgType)
            put("body", body)
            // The format key is only added together with formatted_body, so plain messages carry
            // neither.
            if (formattedBody != null) {
                put("format", "org.matrix.custom.html")
                put("formatted_body", formattedBody)
            }
            if (threadId != null) {
                putJsonObject("m.relates_to") {
                    put("rel_type", "m.thread")
                    put("event_id", threadId.value)
                }
            }
        }
        // The content is serialized to a JSON string and sent as an m.room.message event in this
        // executor's room.
        return sdk { room().use { it.sendRaw("m.room.message", content.toString(), null) } }
    }

    private suspend fun setMembership(userId: String, membership: String, reason: String?): Result<Unit> {
        // The reason key is left out when reason is null, so an event without a reason has only
        // membership.
        val content = buildJsonObject {
            put("membership", membership)
            if (reason != null) put("reason", reason)
        }
        // The state key is the target user, so this event replaces that user's membership in the
        // room.
        return sdk { room().use { it.sendStateEventRaw("m.room.member", userId, content.toString(), null) } }
    }

    /** Adds [userId] to, or removes it from, the account's ignored-user list, keeping the others. */
    private suspend fun updateIgnoredUsers(userId: String, ignore: Boolean): Result<Unit> {
        return sdk {
            // Null when the account has never stored this account data, which leads to an empty
            // list.
            val current = client.accountData(IGNORED_USERS_EVENT)
            // Only the ignored_users object is read; if it is missing or not an object, the list
            // starts empty.
            val users = current?.let { Json.parseToJsonElement(it).jsonObject["ignored_users"] as? JsonObject }.orEmpty()
            // The list maps user ids to empty objects. Adding an id already present keeps one
            // entry, and removing an absent id changes nothing. For example, {@a:{}} with ignore
            // @b gives {@a:{},@b:{}}.
            val updated = if (ignore) users + (userId to JsonObject(emptyMap())) else users - userId
            // The whole list is written back in one call, so every entry kept in updated survives.
            client.setAccountData(IGNORED_USERS_EVENT, JsonObject(mapOf("ignored_users" to JsonObject(updated))).toString())
        }
    }

    /** Colours each character along the hue circle, the first red. */
    private fun rainbow(message: String): String {
        // Splits into code points rather than chars, so a character outside the Basic Multilingual
        // Plane is coloured as one unit and not as two surrogate halves. An empty message gives no
        // items, so the division below never runs.
        val chars = message.codePoints().toArray()
        return chars.withIndex().joinToString("") { (index, codePoint) ->
            val text = escapeHtml(String(Character.toChars(codePoint)))
            // Spaces stay uncoloured but still take a hue step. The hue is index * 360 / size, so
            // "abc" gets hues 0, 120 and 240.
            if (codePoint == ' '.code) text else "<font color=\"${hueColor(index * 360f / chars.size)}\">$text</font>"
        }
    }

    /**
     * Turns a hue in degrees into a fully saturated, full-brightness colour as #rrggbb.
     */
    private fun hueColor(hue: Float): String {
        // x is the rising or falling second channel within the current 60-degree sector: it is 0
        // at sector edges such as 0, 120 and 240, and 1 at 60 and 180.
        val x = 1f - Math.abs((hue / 60f) % 2f - 1f)
        // The sector number picks which channel is full, which one is x and which one is zero; the
        // else branch covers sector 5, from 300 to 360 degrees.
        val (r, g, b) = when ((hue / 60f).toInt()) {
            0 -> Triple(1f, x, 0f)
            1 -> Triple(x, 1f, 0f)
            2 -> Triple(0f, 1f, x)
            3 -> Triple(0f, x, 1f)
            4 -> Triple(x, 0f, 1f)
            else -> Triple(1f, 0f, x)
        }
        // Each channel is scaled to 0 to 255 and printed as two hex digits, so hues 0, 120 and 240
        // give #ff0000, #00ff00 and #0000ff.
        return "#%02x%02x%02x".format(Math.round(r * 255), Math.round(g * 255), Math.round(b * 255))
    }

    /**
     * The ampersand is replaced first so that the entities added afterwards are not escaped a
     * second time; for example, <b> becomes &lt;b&gt;.
     */
    private fun escapeHtml(text: String): String =
        text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;")

    private companion object {
        // The account data type that holds the ignored-user list; it is both read and written by
        // updateIgnoredUsers.
        const val IGNORED_USERS_EVENT = "m.ignored_user_list"
    }
}
