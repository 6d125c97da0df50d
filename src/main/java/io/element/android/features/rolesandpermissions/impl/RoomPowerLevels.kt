package io.element.android.features.rolesandpermissions.impl

import io.element.android.libraries.matrix.impl.room.JoinedRustRoom
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.first
import org.gallarel.rustcomponents.sdk.RoomEvent
import org.json.JSONObject

/** The power level a role stands for in the room's `m.room.power_levels` state. */
enum class RoomMemberRole(val powerLevel: Long) {
    Admin(100),
    Moderator(50),
    User(0),
    ;

    companion object {
        fun of(powerLevel: Long): RoomMemberRole = entries.firstOrNull { powerLevel >= it.powerLevel } ?: User
    }
}

/** The room's power levels, as the state event holds them (an empty object when none was set). */
class RoomPowerLevels(val content: JSONObject) {
    private val users: JSONObject get() = content.optJSONObject("users") ?: JSONObject()

    fun levelOf(userId: String): Long = users.optLong(userId, content.optLong("users_default", 0))

    /** The users whose level falls in [role]'s range. */
    fun usersWith(role: RoomMemberRole): List<String> = users.keys().asSequence().filter { RoomMemberRole.of(users.optLong(it)) == role }.toList()

    /** The level needed for [key] (e.g. "ban", "invite", or an event type under "events"). */
    fun required(key: String, isEvent: Boolean): Long =
        if (isEvent) content.optJSONObject("events")?.optLong(key, content.optLong("state_default", 50)) ?: content.optLong("state_default", 50)
        else content.optLong(key, if (key == "invite" || key == "events_default") 0 else 50)

    fun withUser(userId: String, level: Long): RoomPowerLevels =
        RoomPowerLevels(JSONObject(content.toString()).put("users", JSONObject(users.toString()).put(userId, level)))

    fun withRequired(key: String, isEvent: Boolean, level: Long): RoomPowerLevels {
        val next = JSONObject(content.toString())
        if (isEvent) next.put("events", (next.optJSONObject("events") ?: JSONObject()).put(key, level)) else next.put(key, level)
        return RoomPowerLevels(next)
    }
}

/** The room's power levels, then each change of them. */
fun JoinedRustRoom.powerLevelsFlow(): Flow<RoomPowerLevels> = callbackFlow {
    var delivered = false
    // The current state comes synchronously from subscribe; a room without it has the defaults.
    val subscription = innerRoom.observeRoomEvents(listOf(POWER_LEVELS), emptyList()).subscribe { events ->
        events.filterIsInstance<RoomEvent.State>().lastOrNull { it.event.eventType == POWER_LEVELS }?.let {
            delivered = true
            trySend(RoomPowerLevels(JSONObject(it.event.content.raw)))
        }
    }
    if (!delivered) trySend(RoomPowerLevels(JSONObject()))
    awaitClose { subscription.unsubscribe() }
}

/** Writes [transform] of the current power levels as the room's new power levels state. */
suspend fun JoinedRustRoom.updatePowerLevels(transform: (RoomPowerLevels) -> RoomPowerLevels): Result<Unit> = runCatching {
    val current = powerLevelsFlow().first()
    innerRoom.sendStateEventRaw(POWER_LEVELS, "", transform(current).content.toString(), null)
    Unit
}

const val POWER_LEVELS = "m.room.power_levels"
