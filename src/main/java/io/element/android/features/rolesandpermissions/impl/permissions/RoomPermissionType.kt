package io.element.android.features.rolesandpermissions.impl.permissions

import io.element.android.features.rolesandpermissions.impl.RoomMemberRole

/** What a role may be required for: a power-levels key, or a state event type when [isEvent]. */
enum class RoomPermissionType(val key: String, val isEvent: Boolean) {
    INVITE("invite", false),
    KICK("kick", false),
    BAN("ban", false),
    REDACT_EVENTS("redact", false),
    SEND_EVENTS("events_default", false),
    ROOM_NAME("m.room.name", true),
    ROOM_TOPIC("m.room.topic", true),
    ROOM_AVATAR("m.room.avatar", true),
}

/** The roles a permission can be given to. */
typealias SelectableRole = RoomMemberRole
