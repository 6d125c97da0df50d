package io.element.android.services.appnavstate.impl

import dev.zacsweers.metro.internal.Factory
import io.element.android.libraries.matrix.api.core.RoomId
import io.element.android.libraries.matrix.api.core.SessionId
import io.element.android.libraries.matrix.api.room.BaseRoom
import io.element.android.services.analytics.noop.watchers.NoopAnalyticsColdStartWatcher
import io.element.android.services.analytics.noop.watchers.NoopAnalyticsRoomListStateWatcher
import io.element.android.services.toolbox.impl.sdk.DefaultBuildVersionSdkIntProvider
import io.element.android.services.toolbox.impl.systemclock.DefaultSystemClock
import java.util.concurrent.ConcurrentHashMap

/**
 * The rooms that are open on screen, per session, so that other parts (notifications, cache
 * clearing) reuse the open room instead of loading it again. The last room added is the active one.
 */
class DefaultActiveRoomsHolder {
    private val rooms = ConcurrentHashMap<SessionId, MutableList<BaseRoom>>()

    fun addRoom(room: BaseRoom) {
        val list = rooms.getOrPut(room.sessionId) { mutableListOf() }
        synchronized(list) {
            list.removeAll { it.roomId == room.roomId }
            list.add(room)
        }
    }

    /** The room opened last in this session, if any is open. */
    fun getActiveRoom(sessionId: SessionId): BaseRoom? {
        val list = rooms[sessionId] ?: return null
        return synchronized(list) { list.lastOrNull() }
    }

    fun getActiveRoomMatching(sessionId: SessionId, roomId: RoomId): BaseRoom? {
        val list = rooms[sessionId] ?: return null
        return synchronized(list) { list.lastOrNull { it.roomId == roomId } }
    }

    fun removeRoom(sessionId: SessionId, roomId: RoomId) {
        val list = rooms[sessionId] ?: return
        synchronized(list) { list.removeAll { it.roomId == roomId } }
    }

    /** Forgets every open room of the session (on logout or when its cache is cleared). */
    fun clear(sessionId: SessionId) {
        rooms.remove(sessionId)
    }

    /**
     * One factory type serves several bindings that need no dependency: [classId] picks what
     * [invoke] builds, anew on every call.
     */
    class MetroFactory(private val classId: Int) : Factory<Any> {
        override fun invoke(): Any = when (classId) {
            0 -> DefaultActiveRoomsHolder()
            1 -> NoopAnalyticsColdStartWatcher()
            2 -> NoopAnalyticsRoomListStateWatcher()
            3 -> DefaultBuildVersionSdkIntProvider()
            else -> DefaultSystemClock()
        }
    }
}
