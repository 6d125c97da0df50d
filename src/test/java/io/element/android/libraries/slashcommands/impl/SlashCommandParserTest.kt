/*
 * Checks how SlashCommandParser turns composer text into a ParsedCommand, given the text, whether
 * the composer is in a thread and whether developer mode is on. Each test passes strings through
 * the one shared parser and compares the result with the expected ParsedCommand by equality, so
 * the data objects' equals decides every assertion. The cases cover commands read with their
 * arguments, text that is not a command, syntax errors, a recognised but unsupported command, the
 * thread restriction and the developer-only command.
 */
package io.element.android.libraries.slashcommands.impl

import io.element.android.libraries.matrix.api.core.RoomId
import io.element.android.libraries.matrix.api.core.UserId
import org.junit.Assert.assertEquals
import org.junit.Test

class SlashCommandParserTest {
    private val parser = SlashCommandParser()

    /**
     * Both flags default to false, so a call without them parses an ordinary message outside a
     * thread with developer mode off.
     */
    private fun parse(text: String, inThread: Boolean = false, developer: Boolean = false) = parser.parse(text, inThread, developer)

    @Test
    fun `each command is read with its arguments`() {
        assertEquals(ParsedCommand.SendEmote("waves"), parse("/me waves"))
        assertEquals(ParsedCommand.SendPlainText("**as is**"), parse("/plain **as is**"))
        // The command word is accepted in upper case here and still yields SendRainbow.
        assertEquals(ParsedCommand.SendRainbow("hi"), parse("/RAINBOW hi"))
        assertEquals(ParsedCommand.SendRainbowEmote("dances"), parse("/rainbowme dances"))
        assertEquals(ParsedCommand.SendSpoiler("the end"), parse("/spoiler the end"))
        // The shrug command becomes a prefixed message: the shrug text is the prefix and the words
        // after the command, "ok", are the body.
        assertEquals(ParsedCommand.SendPrefixedMessage("¯\\_(ツ)_/¯", "ok"), parse("/shrug ok"))
        assertEquals(ParsedCommand.ChangeDisplayName("Al B"), parse("/nick Al B"))
        assertEquals(ParsedCommand.ChangeDisplayNameForRoom("Boss"), parse("/myroomnick Boss"))
        assertEquals(ParsedCommand.ChangeRoomName("Lunch"), parse("/roomname Lunch"))
        assertEquals(ParsedCommand.ChangeTopic("Fridays at noon"), parse("/topic Fridays at noon"))
        // With no reason after the user id, the reason is null rather than an empty string.
        assertEquals(ParsedCommand.Invite(UserId("@bob:s.org"), null), parse("/invite @bob:s.org"))
        assertEquals(ParsedCommand.RemoveUser(UserId("@bob:s.org"), "spam again"), parse("/remove @bob:s.org spam again"))
        assertEquals(ParsedCommand.BanUser(UserId("@bob:s.org"), "spam"), parse("/ban @bob:s.org spam"))
        assertEquals(ParsedCommand.UnbanUser(UserId("@bob:s.org"), null), parse("/unban @bob:s.org"))
        assertEquals(ParsedCommand.IgnoreUser(UserId("@bob:s.org")), parse("/ignore @bob:s.org"))
        assertEquals(ParsedCommand.UnignoreUser(UserId("@bob:s.org")), parse("/unignore @bob:s.org"))
        assertEquals(ParsedCommand.JoinRoom(RoomId("!abc:s.org"), null), parse("/join !abc:s.org"))
        // A bare "/part" leaves the room id null; with an argument, that room id is carried.
        assertEquals(ParsedCommand.LeaveRoom(null), parse("/part"))
        assertEquals(ParsedCommand.LeaveRoom(RoomId("!abc:s.org")), parse("/part !abc:s.org"))
    }

    @Test
    fun `plain text, escaped slashes and unknown or empty commands`() {
        assertEquals(ParsedCommand.ErrorNotACommand("hello /me"), parse("hello /me"))
        // A leading double slash escapes the command: one slash is removed and the rest is
        // returned as text, not run.
        assertEquals(ParsedCommand.ErrorNotACommand("/me is literal"), parse("//me is literal"))
        assertEquals(ParsedCommand.ErrorEmptySlashCommand, parse("/ "))
        // The unknown command carries only its first word, "/dance", and drops the argument "now".
        assertEquals(ParsedCommand.ErrorUnknownSlashCommand("/dance"), parse("/dance now"))
    }

    @Test
    fun `missing or malformed arguments are syntax errors`() {
        // Trailing spaces alone do not count as an emote body, so "/me" followed by spaces is a
        // syntax error.
        assertEquals(ParsedCommand.ErrorSyntax(Command.EMOTE), parse("/me   "))
        // "bob" lacks the user-id form, so /invite reports a syntax error instead of inviting.
        assertEquals(ParsedCommand.ErrorSyntax(Command.INVITE), parse("/invite bob"))
        assertEquals(ParsedCommand.ErrorSyntax(Command.BAN_USER), parse("/ban"))
        // /ignore takes exactly one argument; a trailing word makes the whole command a syntax
        // error.
        assertEquals(ParsedCommand.ErrorSyntax(Command.IGNORE_USER), parse("/ignore @bob:s.org extra"))
        // /join accepts a room id starting with "!" but refuses an alias starting with "#".
        assertEquals(ParsedCommand.ErrorSyntax(Command.JOIN_ROOM), parse("/join #room:s.org"))
        assertEquals(ParsedCommand.ErrorSyntax(Command.PART), parse("/part lobby"))
        // /avatar is recognised as a command but reported as not supported, which differs from an
        // unknown command.
        assertEquals(ParsedCommand.ErrorCommandNotSupported(Command.CHANGE_AVATAR), parse("/avatar mxc://s.org/a"))
    }

    @Test
    fun `room commands are refused in threads and the admin command needs developer mode`() {
        // In a thread a room-level command such as /topic is refused, while /me on the next line
        // still works there.
        assertEquals(ParsedCommand.ErrorCommandNotSupportedInThreads(Command.TOPIC), parse("/topic x", inThread = true))
        assertEquals(ParsedCommand.SendEmote("waves"), parse("/me waves", inThread = true))
        // Without developer mode /admin is reported as unknown, exactly as if no such command
        // existed.
        assertEquals(ParsedCommand.ErrorUnknownSlashCommand("/admin"), parse("/admin list-users"))
        assertEquals(ParsedCommand.Admin("list-users"), parse("/admin list-users", developer = true))
    }
}
