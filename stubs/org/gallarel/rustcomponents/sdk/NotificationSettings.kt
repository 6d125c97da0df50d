// Stand-in for the chat SDK's notification settings: the account's push rules (per-room modes,
// defaults, mention and call rules) kept on the in-memory homeserver.
package org.gallarel.rustcomponents.sdk

data class RoomNotificationSettings(val mode: RoomNotificationMode, val isDefault: Boolean)

interface NotificationSettingsDelegate {
    fun settingsDidChange()
}

/**
 * Each change calls the delegate at once on the caller's thread, whereas the real SDK reports
 * changes when updated push rules come back from the server.
 */
class NotificationSettings internal constructor(private val client: Client) : Disposable, AutoCloseable {
    private var delegate: NotificationSettingsDelegate? = null

    fun setDelegate(delegate: NotificationSettingsDelegate?) {
        this.delegate = delegate
    }

    private fun defaultKey(isEncrypted: Boolean, isOneToOne: Boolean) = "${if (isOneToOne) "one_to_one" else "group"}|$isEncrypted"

    fun getDefaultRoomNotificationMode(isEncrypted: Boolean, isOneToOne: Boolean): RoomNotificationMode =
        client.account().defaultModes[defaultKey(isEncrypted, isOneToOne)]
            ?: if (isOneToOne) RoomNotificationMode.ALL_MESSAGES else RoomNotificationMode.MENTIONS_AND_KEYWORDS_ONLY

    fun setDefaultRoomNotificationMode(isEncrypted: Boolean, isOneToOne: Boolean, mode: RoomNotificationMode) {
        client.account().defaultModes[defaultKey(isEncrypted, isOneToOne)] = mode
        changed()
    }

    fun getRoomNotificationSettings(roomId: String, isEncrypted: Boolean, isOneToOne: Boolean): RoomNotificationSettings {
        checkRoomId(roomId)
        val mode = client.account().roomNotificationModes[roomId]
        return if (mode != null) {
            RoomNotificationSettings(mode, false)
        } else {
            RoomNotificationSettings(getDefaultRoomNotificationMode(isEncrypted, isOneToOne), true)
        }
    }

    fun setRoomNotificationMode(roomId: String, mode: RoomNotificationMode) {
        checkRoomId(roomId)
        client.account().roomNotificationModes[roomId] = mode
        changed()
    }

    fun restoreDefaultRoomNotificationMode(roomId: String) {
        checkRoomId(roomId)
        client.account().roomNotificationModes.remove(roomId)
        changed()
    }

    fun unmuteRoom(roomId: String, isEncrypted: Boolean, isOneToOne: Boolean) {
        checkRoomId(roomId)
        val account = client.account()
        if (account.roomNotificationModes[roomId] == RoomNotificationMode.MUTE) account.roomNotificationModes.remove(roomId)
        if (getDefaultRoomNotificationMode(isEncrypted, isOneToOne) == RoomNotificationMode.MUTE) {
            account.roomNotificationModes[roomId] = RoomNotificationMode.ALL_MESSAGES
        }
        changed()
    }

    /**
     * The enabled argument is ignored and every room with a stored mode is returned, whereas the
     * real SDK filters the rooms by whether their rule is enabled.
     */
    fun getRoomsWithUserDefinedRules(enabled: Boolean?): List<String> = client.account().roomNotificationModes.keys.sorted()

    fun isRoomMentionEnabled(): Boolean = rule(".m.rule.is_room_mention")

    fun setRoomMentionEnabled(enabled: Boolean) = setRule(".m.rule.is_room_mention", enabled)

    fun isUserMentionEnabled(): Boolean = rule(".m.rule.is_user_mention")

    fun setUserMentionEnabled(enabled: Boolean) = setRule(".m.rule.is_user_mention", enabled)

    fun isCallEnabled(): Boolean = rule(".m.rule.call")

    fun setCallEnabled(enabled: Boolean) = setRule(".m.rule.call", enabled)

    fun isInviteForMeEnabled(): Boolean = rule(".m.rule.invite_for_me")

    fun setInviteForMeEnabled(enabled: Boolean) = setRule(".m.rule.invite_for_me", enabled)

    private fun rule(ruleId: String): Boolean = client.account().enabledRules[ruleId] ?: true

    private fun setRule(ruleId: String, enabled: Boolean) {
        client.account().enabledRules[ruleId] = enabled
        changed()
    }

    private fun checkRoomId(roomId: String) {
        if (!roomId.startsWith("!") || !roomId.contains(':')) throw NotificationSettingsException.InvalidRoomId(roomId)
    }

    private fun changed() {
        delegate?.settingsDidChange()
    }

    override fun destroy() {
        delegate = null
    }

    override fun close() = destroy()
}
