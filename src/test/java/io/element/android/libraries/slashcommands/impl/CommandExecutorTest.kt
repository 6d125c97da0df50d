/*
 * Runs the slash-command executor against an in-memory homeserver created for each test instance.
 * Alice and bob are registered and logged in, and alice owns a room named Lunch. Each test parses
 * command text, executes it in that room, and inspects the last event the server stored, the
 * room's state, or alice's account data. The cases cover thread emotes, room name, topic, invites
 * and removals, per-room display names, HTML formatting and text prefixes, ignore lists, and
 * failures after leaving the room or on a parse error.
 */
package io.element.android.libraries.slashcommands.impl

import io.element.android.libraries.matrix.api.core.EventId
import io.element.android.libraries.matrix.api.core.RoomId
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.gallarel.rustcomponents.sdk.Client
import org.gallarel.rustcomponents.sdk.ClientBuilder
import org.gallarel.rustcomponents.sdk.CreateRoomParameters
import org.gallarel.rustcomponents.sdk.InMemoryHomeserver
import org.gallarel.rustcomponents.sdk.Membership
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class CommandExecutorTest {
    /**
     * The nanoTime suffix gives each test instance a server name of its own, so alice and bob are
     * registered afresh for every test.
     */
    private val serverName = "slash-${System.nanoTime()}.test"
    private val server = InMemoryHomeserver.forServer(serverName)

    /**
     * Registers the user with a fixed password on the in-memory server, then builds a client for
     * that server name and logs in with the same credentials.
     */
    private fun loggedIn(user: String): Client {
        server.register(user, "secret")
        return ClientBuilder().serverNameOrHomeserverUrl(serverName).build().apply { login(user, "secret", null, null) }
    }

    private val alice = loggedIn("alice")
    private val bob = loggedIn("bob")
    /**
     * Alice creates the room, so she holds the power to rename it, set its topic, invite and
     * remove members.
     */
    private val roomId = alice.createRoom(CreateRoomParameters(name = "Lunch"))
    // Dispatchers.IO makes every step suspend, so each command resumes through its continuation class
    private val executor = CommandExecutor(alice, RoomId(roomId), Dispatchers.IO)
    private val parser = SlashCommandParser()

    /**
     * Sets isInThreadTimeline only when a thread id is given, then executes the parsed command.
     * runBlocking returns the executor's Result so that tests can check success or failure.
     */
    private fun run(text: String, threadId: EventId? = null): Result<Unit> =
        runBlocking { executor.execute(parser.parse(text, isInThreadTimeline = threadId != null), threadId) }

    /**
     * Returns the type and parsed JSON content of the newest event the server stored for the room.
     */
    private fun lastContent() = server.room(roomId).events.last().let { it.type to Json.parseToJsonElement(it.content).jsonObject }

    @Test
    fun `an emote typed in a thread is sent as an emote of that thread`() {
        assertTrue(run("/me waves", EventId("\$root")).isSuccess)
        val (type, content) = lastContent()
        assertEquals("m.room.message", type)
        assertEquals("m.emote", content["msgtype"]!!.jsonPrimitive.content)
        assertEquals("waves", content["body"]!!.jsonPrimitive.content)
        val relation = content["m.relates_to"]!!.jsonObject
        assertEquals("m.thread", relation["rel_type"]!!.jsonPrimitive.content)
        // The thread relation points at the thread id passed to run, not at any real event in the
        // room.
        assertEquals("\$root", relation["event_id"]!!.jsonPrimitive.content)
    }

    @Test
    fun `room name, topic, invite and removal change the room`() {
        assertTrue(run("/roomname Dinner").isSuccess)
        assertTrue(run("/topic At eight").isSuccess)
        assertEquals("Dinner", alice.getRoom(roomId)!!.displayName())
        assertEquals("At eight", alice.getRoom(roomId)!!.topic())
        assertTrue(run("/invite ${bob.userId()}").isSuccess)
        // The invite is read from the server's membership table for the room, not from alice's
        // client.
        assertEquals(Membership.INVITED, server.room(roomId).members[bob.userId()])
        // Removing a member who has not joined is refused by the server, and reported as a failure
        assertTrue(run("/remove ${bob.userId()} bye").isFailure)
    }

    @Test
    fun `a display name for the room keeps the member's avatar`() {
        // Setting an account avatar first gives the room member event an avatar to carry over.
        alice.setAvatarUrl("mxc://$serverName/alice")
        assertTrue(run("/myroomnick Al").isSuccess)
        val (type, content) = lastContent()
        assertEquals("m.room.member", type)
        assertEquals("Al", content["displayname"]!!.jsonPrimitive.content)
        assertEquals("mxc://$serverName/alice", content["avatar_url"]?.jsonPrimitive?.content)
    }

    @Test
    fun `rainbow and spoiler carry html, prefixed messages their prefix`() {
        run("/rainbow ab")
        var content = lastContent().second
        // Each character is wrapped in its own font tag with its own color.
        assertEquals("<font color=\"#ff0000\">a</font><font color=\"#00ffff\">b</font>", content["formatted_body"]!!.jsonPrimitive.content)
        run("/spoiler <b>")
        content = lastContent().second
        // The spoiler text is HTML-escaped inside the span, so the literal <b> is not read as
        // markup.
        assertEquals("<span data-mx-spoiler>&lt;b&gt;</span>", content["formatted_body"]!!.jsonPrimitive.content)
        run("/tableflip enough")
        // The prefix command puts its fixed text before the user's words, separated by a space.
        assertEquals("(╯°□°）╯︵ ┻━┻ enough", lastContent().second["body"]!!.jsonPrimitive.content)
    }

    @Test
    fun `ignoring and unignoring keep the other ignored users`() {
        assertTrue(run("/ignore @carol:$serverName").isSuccess)
        assertTrue(run("/ignore ${bob.userId()}").isSuccess)
        assertTrue(run("/unignore @carol:$serverName").isSuccess)
        // The ignore list lives in alice's m.ignored_user_list account data. After two ignores and
        // one unignore, only bob must remain in ignored_users.
        val ignored = Json.parseToJsonElement(alice.accountData("m.ignored_user_list")!!).jsonObject["ignored_users"]!!.jsonObject
        assertEquals(setOf(bob.userId()), ignored.keys)
    }

    @Test
    fun `a room not joined and parse errors fail without sending`() {
        val before = server.room(roomId).events.size
        // /part succeeds and leaves the room. The emote on the next line then fails because alice
        // is no longer joined.
        assertTrue(run("/part").isSuccess)
        assertTrue(run("/me still here?").isFailure)
        // A syntax-error result is passed to the executor directly, without the parser, and must
        // fail.
        assertTrue(runBlocking { executor.execute(ParsedCommand.ErrorSyntax(Command.BAN_USER)) }.isFailure)
        // Only events added after the count saved at the start are checked, so the failed emote
        // must not have sent a message.
        assertFalse(server.room(roomId).events.drop(before).any { it.type == "m.room.message" })
    }
}
