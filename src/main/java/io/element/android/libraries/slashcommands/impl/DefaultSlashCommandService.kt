package io.element.android.libraries.slashcommands.impl

import io.element.android.libraries.matrix.api.core.EventId

/**
 * The composer's slash commands: reads a typed text as a command ([parser]) and runs it on the
 * room ([executor]). A text that is no command is not handled here.
 */
class DefaultSlashCommandService(
    private val parser: SlashCommandParser,
    private val executor: CommandExecutor,
) {
    /** The command [text] stands for (or why it is none) in a thread or the room's timeline. */
    fun parse(text: CharSequence, isInThread: Boolean): ParsedCommand = parser.parse(text, isInThread)

    /**
     * Runs [text] as a command, in the thread [threadId] when given; null when [text] is no
     * command (the composer then sends it as a message), a failure for a malformed one.
     */
    suspend fun proceed(text: CharSequence, threadId: EventId?): Result<Unit>? =
        when (val command = parse(text, isInThread = threadId != null)) {
            is ParsedCommand.ErrorNotACommand -> null
            else -> executor.execute(command, threadId)
        }
}
