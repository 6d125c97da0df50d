package io.element.android.libraries.slashcommands.impl

import io.element.android.libraries.matrix.api.core.RoomId
import io.element.android.libraries.matrix.api.core.UserId

/**
 * What [SlashCommandParser] makes of the composer's text: a command ready for [CommandExecutor],
 * an error to show instead of sending, or plain text to send as it is.
 */
sealed interface ParsedCommand {
    /** Not a command: the text is sent as a message ([message] has a doubled leading '/' undone). */
    data class ErrorNotACommand(val message: String) : ParsedCommand
    data object ErrorEmptySlashCommand : ParsedCommand
    data class ErrorUnknownSlashCommand(val slashCommand: String) : ParsedCommand
    data class ErrorSyntax(val command: Command) : ParsedCommand
    data class ErrorCommandNotSupportedInThreads(val command: Command) : ParsedCommand
    /** Known, but this app sends no such change (the avatar commands). */
    data class ErrorCommandNotSupported(val command: Command) : ParsedCommand

    data class SendEmote(val message: String) : ParsedCommand
    data class SendPlainText(val message: String) : ParsedCommand
    data class SendRainbow(val message: String) : ParsedCommand
    data class SendRainbowEmote(val message: String) : ParsedCommand
    data class SendSpoiler(val message: String) : ParsedCommand
    data class SendPrefixedMessage(val prefix: String, val message: String) : ParsedCommand
    data class ChangeDisplayName(val displayName: String) : ParsedCommand
    data class ChangeDisplayNameForRoom(val displayName: String) : ParsedCommand
    data class ChangeRoomName(val name: String) : ParsedCommand
    data class ChangeTopic(val topic: String) : ParsedCommand
    data class Invite(val userId: UserId, val reason: String?) : ParsedCommand
    data class JoinRoom(val roomId: RoomId, val reason: String?) : ParsedCommand
    data class LeaveRoom(val roomId: RoomId?) : ParsedCommand
    data class RemoveUser(val userId: UserId, val reason: String?) : ParsedCommand
    data class BanUser(val userId: UserId, val reason: String?) : ParsedCommand
    data class UnbanUser(val userId: UserId, val reason: String?) : ParsedCommand
    data class IgnoreUser(val userId: UserId) : ParsedCommand
    data class UnignoreUser(val userId: UserId) : ParsedCommand
    data class Admin(val command: String) : ParsedCommand
}
