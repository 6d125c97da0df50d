package io.element.android.features.location.impl.live

import io.element.android.features.location.api.Location
import io.element.android.features.location.impl.live.service.LiveLocationSharingCoordinator
import io.element.android.libraries.matrix.impl.room.JoinedRustRoom
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/**
 * The user's live location shares of the session: a share is announced in its room (a
 * `m.beacon_info` state event of the user, live until its timeout), the device's locations are
 * sent to it while it runs, and [coordinator] keeps the foreground service alive meanwhile.
 */
class DefaultActiveLiveLocationShareManager(
    private val coordinator: LiveLocationSharingCoordinator,
) {
    fun isSharing(room: JoinedRustRoom): Boolean = coordinator.isSharing(room.roomId.value)

    fun start(room: JoinedRustRoom, durationMillis: Long): Result<Unit> = runCatching {
        require(durationMillis > 0) { "A live location share needs a positive duration" }
        val beaconInfoId = room.innerRoom.sendStateEventRaw(BEACON_INFO, room.sessionId.value, beaconInfo(true, durationMillis), null)
        coordinator.startSharing(room.roomId.value, durationMillis) { location -> sendLocation(room, location, beaconInfoId) }
    }

    fun stop(room: JoinedRustRoom): Result<Unit> = runCatching {
        room.innerRoom.sendStateEventRaw(BEACON_INFO, room.sessionId.value, beaconInfo(false, 0), null)
        coordinator.stopSharing(room.roomId.value)
    }

    /** Sends [location] to the running share of [room], announced by [beaconInfoId]; fails when none runs there. */
    fun sendLocation(room: JoinedRustRoom, location: Location, beaconInfoId: String): Result<Unit> = runCatching {
        check(isSharing(room)) { "No live location share in ${room.roomId.value}" }
        val content = buildJsonObject {
            put("m.relates_to", buildJsonObject { put("rel_type", "m.reference"); put("event_id", beaconInfoId) })
            put("org.matrix.msc3488.location", buildJsonObject { put("uri", location.toGeoUri()) })
            put("org.matrix.msc3488.ts", System.currentTimeMillis())
        }
        room.innerRoom.sendRaw(BEACON, content.toString(), null)
    }

    private fun beaconInfo(live: Boolean, timeout: Long) = buildJsonObject {
        put("live", live)
        put("timeout", timeout)
        put("org.matrix.msc3488.asset", buildJsonObject { put("type", "m.self") })
    }.toString()

    companion object {
        const val BEACON_INFO = "org.matrix.msc3672.beacon_info"
        const val BEACON = "org.matrix.msc3672.beacon"
    }
}
