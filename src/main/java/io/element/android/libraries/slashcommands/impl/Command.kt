package io.element.android.libraries.slashcommands.impl

/**
 * The slash commands of the composer: the word typed after '/', its parameters as shown in the
 * suggestion list, whether it is offered only with developer options on, and whether it may be
 * typed in a thread (commands that change the room or its members may not).
 */
enum class Command(
    val command: String,
    val parameters: String,
    val isDevCommand: Boolean,
    val isAllowedInThread: Boolean,
) {
    EMOTE("/me", "<message>", false, true),
    PLAIN("/plain", "<message>", false, true),
    RAINBOW("/rainbow", "<message>", false, true),
    RAINBOW_EMOTE("/rainbowme", "<message>", false, true),
    SPOILER("/spoiler", "<message>", false, true),
    SHRUG("/shrug", "<message>", false, true),
    LENNY("/lenny", "<message>", false, true),
    TABLE_FLIP("/tableflip", "<message>", false, true),
    UNFLIP("/unflip", "<message>", false, true),
    CHANGE_DISPLAY_NAME("/nick", "<display-name>", false, false),
    CHANGE_DISPLAY_NAME_FOR_ROOM("/myroomnick", "<display-name>", false, false),
    CHANGE_AVATAR("/avatar", "<mxc_url>", false, false),
    CHANGE_AVATAR_FOR_ROOM("/myroomavatar", "<mxc_url>", false, false),
    ROOM_NAME("/roomname", "<name>", false, false),
    TOPIC("/topic", "<topic>", false, false),
    INVITE("/invite", "<user-id> [reason]", false, false),
    JOIN_ROOM("/join", "<room-id> [reason]", false, false),
    PART("/part", "[<room-id>]", false, false),
    REMOVE_USER("/remove", "<user-id> [reason]", false, false),
    BAN_USER("/ban", "<user-id> [reason]", false, false),
    UNBAN_USER("/unban", "<user-id> [reason]", false, false),
    IGNORE_USER("/ignore", "<user-id>", false, true),
    UNIGNORE_USER("/unignore", "<user-id>", false, true),
    ADMIN("/admin", "<command>", true, false),
    ;

    /** The command word typed after '/', compared without case. */
    fun matches(word: String): Boolean = command.equals(word, ignoreCase = true)
}
