/*
 * Turns one line of composer text into a ParsedCommand. A leading '/' marks a command, the first
 * word picks a Command entry, and the trimmed rest is the argument that each command's rules check
 * and wrap. The checks run in a fixed order: plain text, empty command, unknown command, thread
 * refusal, then argument syntax. The first check that fails names the error. The parser keeps no
 * state between calls.
 */
package io.element.android.libraries.slashcommands.impl

import io.element.android.libraries.matrix.api.core.MatrixPatterns
import io.element.android.libraries.matrix.api.core.RoomId
import io.element.android.libraries.matrix.api.core.UserId

/**
 * Reads the composer's text as a slash command. (Named apart from `CommandParser`, whose file holds
 * the shared DI factory `CommandParser$MetroFactory`.)
 */
class SlashCommandParser {
    /**
     * Text not starting with '/' is plain text; "//text" sends "/text". In a thread, commands that
     * change the room or its members are refused. Developer commands are known only when
     * [isDeveloperMode] is on.
     */
    fun parse(text: CharSequence, isInThreadTimeline: Boolean, isDeveloperMode: Boolean = false): ParsedCommand {
        val message = text.toString()
        // This is checked on the untrimmed text, so " /me hi" with a leading space is plain text.
        if (!message.startsWith("/")) return ParsedCommand.ErrorNotACommand(message)
        // Only the first slash is dropped, so "//me" is sent as "/me".
        if (message.startsWith("//")) return ParsedCommand.ErrorNotACommand(message.substring(1))
        val trimmed = message.trim()
        // The command word ends at the first space or newline, so "/me\nhi" gives "/me". A tab
        // does not end it, so "/me\thi" is an unknown command.
        val word = trimmed.substringBefore(' ').substringBefore('\n')
        // This covers both "/" alone and "/ hello".
        if (word == "/") return ParsedCommand.ErrorEmptySlashCommand
        // The first match in entry order wins. A developer command outside developer mode is
        // reported as unknown.
        val command = Command.entries.firstOrNull { it.matches(word) && (isDeveloperMode || !it.isDevCommand) }
            ?: return ParsedCommand.ErrorUnknownSlashCommand(word)
        // This runs before the argument checks, so a refused command reports this error even when
        // its argument is malformed.
        if (isInThreadTimeline && !command.isAllowedInThread) {
            return ParsedCommand.ErrorCommandNotSupportedInThreads(command)
        }
        // For example, "/ban @a:b.org  spam " gives argument "@a:b.org  spam", first "@a:b.org"
        // and reason "spam".
        val argument = trimmed.substring(word.length).trim()
        val first = argument.substringBefore(' ')
        val reason = argument.substringAfter(' ', "").trim().ifEmpty { null }
        // There is no else branch, so every Command entry needs its own case here.
        return when (command) {
            Command.EMOTE -> textCommand(command, argument, ParsedCommand::SendEmote)
            Command.PLAIN -> textCommand(command, argument, ParsedCommand::SendPlainText)
            Command.RAINBOW -> textCommand(command, argument, ParsedCommand::SendRainbow)
            Command.RAINBOW_EMOTE -> textCommand(command, argument, ParsedCommand::SendRainbowEmote)
            Command.SPOILER -> textCommand(command, argument, ParsedCommand::SendSpoiler)
            // The prefixed messages accept an empty argument, unlike the textCommand ones.
            Command.SHRUG -> ParsedCommand.SendPrefixedMessage("¯\\_(ツ)_/¯", argument)
            Command.LENNY -> ParsedCommand.SendPrefixedMessage("( ͡° ͜ʖ ͡°)", argument)
            Command.TABLE_FLIP -> ParsedCommand.SendPrefixedMessage("(╯°□°）╯︵ ┻━┻", argument)
            Command.UNFLIP -> ParsedCommand.SendPrefixedMessage("┬──┬ ノ( ゜-゜ノ)", argument)
            Command.CHANGE_DISPLAY_NAME -> textCommand(command, argument, ParsedCommand::ChangeDisplayName)
            Command.CHANGE_DISPLAY_NAME_FOR_ROOM -> textCommand(command, argument, ParsedCommand::ChangeDisplayNameForRoom)
            Command.CHANGE_AVATAR, Command.CHANGE_AVATAR_FOR_ROOM -> ParsedCommand.ErrorCommandNotSupported(command)
            Command.ROOM_NAME -> textCommand(command, argument, ParsedCommand::ChangeRoomName)
            Command.TOPIC -> textCommand(command, argument, ParsedCommand::ChangeTopic)
            Command.INVITE -> userCommand(command, first) { ParsedCommand.Invite(it, reason) }
            Command.REMOVE_USER -> userCommand(command, first) { ParsedCommand.RemoveUser(it, reason) }
            Command.BAN_USER -> userCommand(command, first) { ParsedCommand.BanUser(it, reason) }
            Command.UNBAN_USER -> userCommand(command, first) { ParsedCommand.UnbanUser(it, reason) }
            // The whole argument must be one user id, so any extra word is a syntax error, unlike
            // the commands above that read a reason.
            Command.IGNORE_USER -> userCommand(command, argument) { ParsedCommand.IgnoreUser(it) }
            Command.UNIGNORE_USER -> userCommand(command, argument) { ParsedCommand.UnignoreUser(it) }
            // Only a '!' room id passes isRoomId, so a '#' alias is a syntax error.
            Command.JOIN_ROOM ->
                if (isRoomId(first)) ParsedCommand.JoinRoom(RoomId(first), reason) else ParsedCommand.ErrorSyntax(command)
            Command.PART -> when {
                // No argument means the current room, which is passed on as null.
                argument.isEmpty() -> ParsedCommand.LeaveRoom(null)
                isRoomId(argument) -> ParsedCommand.LeaveRoom(RoomId(argument))
                else -> ParsedCommand.ErrorSyntax(command)
            }
            Command.ADMIN -> textCommand(command, argument, ParsedCommand::Admin)
        }
    }

    private fun textCommand(command: Command, argument: String, build: (String) -> ParsedCommand): ParsedCommand =
        if (argument.isEmpty()) ParsedCommand.ErrorSyntax(command) else build(argument)

    private fun userCommand(command: Command, argument: String, build: (UserId) -> ParsedCommand): ParsedCommand =
        if (MatrixPatterns.isUserId(argument)) build(UserId(argument)) else ParsedCommand.ErrorSyntax(command)

    /**
     * This is a shape check only: "!a:b" passes, while "!:ab" fails because its ':' sits at index
     * 1.
     */
    private fun isRoomId(value: String): Boolean = value.length > 3 && value.startsWith("!") && value.indexOf(':') > 1
}
