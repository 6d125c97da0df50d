package io.element.android.features.location.impl

import android.database.sqlite.SQLiteDatabase
import io.element.android.features.location.api.Location
import io.element.android.features.location.impl.common.permissions.DefaultPermissionsPresenter
import io.element.android.features.location.impl.common.userlocation.DefaultUserLocationStateFactory
import io.element.android.features.location.impl.live.DefaultActiveLiveLocationShareManager
import io.element.android.features.location.impl.live.service.LiveLocationSharingCoordinator
import io.element.android.features.location.impl.share.ShareLocationPresenter
import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import io.element.android.libraries.matrix.api.core.RoomId
import io.element.android.libraries.matrix.impl.signedInClient
import io.element.android.libraries.sessionstorage.impl.DatabaseSessionStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.gallarel.rustcomponents.sdk.CreateRoomParameters
import org.gallarel.rustcomponents.sdk.EventOrTransactionId
import org.gallarel.rustcomponents.sdk.MsgLikeKind
import org.gallarel.rustcomponents.sdk.TimelineDiff
import org.gallarel.rustcomponents.sdk.TimelineListener
import org.gallarel.rustcomponents.sdk.`TimelineItemContent$MsgLike`
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ShareLocationTest {
    private val store = DatabaseSessionStore(SQLiteDatabase.create(null), CoroutineDispatchers(Dispatchers.IO, Dispatchers.Default))

    @Test
    fun `a shared location is a location message with its geo URI, and a live share runs until stopped`() = runBlocking<Unit> {
        val client = signedInClient("where", store)
        val room = checkNotNull(client.getJoinedRoom(RoomId(client.innerClient.createRoom(CreateRoomParameters("Meet")))))
        val manager = DefaultActiveLiveLocationShareManager(LiveLocationSharingCoordinator(RuntimeEnvironment.getApplication()) { 1_000L })
        val presenter = ShareLocationPresenter(DefaultPermissionsPresenter(), room, manager, DefaultUserLocationStateFactory())

        presenter.sendLocation(Location(50.45, 30.52, 12f), isPin = false).getOrThrow()
        var eventId: String? = null
        room.innerRoom.timeline().addListener(object : TimelineListener {
            override fun onUpdate(diff: List<TimelineDiff>) {
                val item = (diff.first() as TimelineDiff.Reset).values.last().asEvent()!!
                if (((item.content as `TimelineItemContent$MsgLike`).content.kind as MsgLikeKind.Message).content.msgtype == "m.location") {
                    eventId = (item.eventOrTransactionId as EventOrTransactionId.EventId).eventId
                }
            }
        }).cancel()
        val content = Json.parseToJsonElement(room.innerRoom.loadEvent(eventId!!).content.raw).jsonObject
        assertEquals(Location(50.45, 30.52, 12f), Location.fromGeoUri(content["geo_uri"]!!.jsonPrimitive.content))

        assertTrue(manager.sendLocation(room, Location(1.0, 2.0)).isFailure)
        manager.start(room, 60_000L).getOrThrow()
        assertTrue(manager.isSharing(room))
        manager.stop(room).getOrThrow()
        assertFalse(manager.isSharing(room))
    }

    @Test
    fun `geo URIs are read with their accuracy, and out-of-range ones are refused`() {
        assertEquals(Location(-33.9, 151.2, 5.5f), Location.fromGeoUri("geo:-33.9,151.2;u=5.5"))
        assertEquals(Location(10.0, 20.0), Location.fromGeoUri("geo:10,20,300"))
        assertNull(Location.fromGeoUri("geo:91,0"))
        assertNull(Location.fromGeoUri("https://example.org"))
    }
}
