/*
 * Exercises location sharing against rooms created by signed-in clients. `ShareLocationPresenter`
 * and `DefaultActiveLiveLocationShareManager` send events to a room, and the tests read the
 * results from the room's timeline or straight from the in-memory homeserver's event list. The
 * third test runs the Android service that the live share starts. It feeds it simulated GPS fixes
 * and counts the beacons that reach the room, with a minimum distance set in the preferences
 * store. The last test checks `Location.fromGeoUri` alone.
 */
package io.element.android.features.location.impl

import android.Manifest
import android.database.sqlite.SQLiteDatabase
import android.location.LocationManager
import android.os.Looper
import io.element.android.features.location.api.Location
import io.element.android.features.location.impl.common.permissions.DefaultPermissionsPresenter
import io.element.android.features.location.impl.common.userlocation.DefaultUserLocationStateFactory
import io.element.android.features.location.impl.live.DefaultActiveLiveLocationShareManager
import io.element.android.features.location.impl.live.service.LiveLocationSharingCoordinator
import io.element.android.features.location.impl.live.service.LiveLocationSharingService
import io.element.android.features.location.impl.share.ShareLocationPresenter
import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import io.element.android.libraries.matrix.api.core.RoomId
import io.element.android.libraries.matrix.impl.signedInClient
import io.element.android.libraries.preferences.impl.store.DefaultAppPreferencesStore
import io.element.android.libraries.sessionstorage.impl.DatabaseSessionStore
import io.element.android.x.ElementXApplication
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.gallarel.rustcomponents.sdk.CreateRoomParameters
import org.gallarel.rustcomponents.sdk.EventOrTransactionId
import org.gallarel.rustcomponents.sdk.InMemoryHomeserver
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
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ShareLocationTest {
    private val store = DatabaseSessionStore(SQLiteDatabase.create(null), CoroutineDispatchers(Dispatchers.IO, Dispatchers.Default))

    @Test
    fun `a shared location is a location message with its geo URI, and a live share runs until stopped`() = runBlocking<Unit> {
        val client = signedInClient("where", store)
        val room = checkNotNull(client.getJoinedRoom(RoomId(client.innerClient.createRoom(CreateRoomParameters("Meet")))))
        // The coordinator gets the application and a lambda that returns 1_000L. The manager works
        // through it.
        val manager = DefaultActiveLiveLocationShareManager(LiveLocationSharingCoordinator(RuntimeEnvironment.getApplication()) { 1_000L })
        val presenter = ShareLocationPresenter(DefaultPermissionsPresenter(), room, manager, DefaultUserLocationStateFactory())

        // `getOrThrow` fails the test if sending the static location returned a failure.
        presenter.sendLocation(Location(50.45, 30.52, 12f), isPin = false).getOrThrow()
        var eventId: String? = null
        // `eventId` is read with `!!` further down, so the test depends on the listener getting
        // its first update before `addListener` returns. The handle is cancelled right after.
        room.innerRoom.timeline().addListener(object : TimelineListener {
            override fun onUpdate(diff: List<TimelineDiff>) {
                // Expects the first diff to be a full reset and takes its last entry as the newest
                // event. Any other shape throws from the casts.
                val item = (diff.first() as TimelineDiff.Reset).values.last().asEvent()!!
                if (((item.content as `TimelineItemContent$MsgLike`).content.kind as MsgLikeKind.Message).content.msgtype == "m.location") {
                    eventId = (item.eventOrTransactionId as EventOrTransactionId.EventId).eventId
                }
            }
        }).cancel()
        val content = Json.parseToJsonElement(room.innerRoom.loadEvent(eventId!!).content.raw).jsonObject
        // The sent accuracy of 12f comes back from the stored `geo_uri`, so accuracy is kept in
        // the URI.
        assertEquals(Location(50.45, 30.52, 12f), Location.fromGeoUri(content["geo_uri"]!!.jsonPrimitive.content))

        // No share has started yet, so sending a beacon that refers to "$none" yields a failed
        // `Result`.
        assertTrue(manager.sendLocation(room, Location(1.0, 2.0), "\$none").isFailure)
        // The share lasts 60 000 ms. `isSharing` reflects start and stop for this room.
        manager.start(room, 60_000L).getOrThrow()
        assertTrue(manager.isSharing(room))
        manager.stop(room).getOrThrow()
        assertFalse(manager.isSharing(room))
    }

    @Test
    fun `a live share's beacons refer to the beacon info that announced it`() = runBlocking<Unit> {
        val client = signedInClient("beaconref", store)
        val room = checkNotNull(client.getJoinedRoom(RoomId(client.innerClient.createRoom(CreateRoomParameters("Trail")))))
        val coordinator = LiveLocationSharingCoordinator(RuntimeEnvironment.getApplication()) { 1_000L }
        val manager = DefaultActiveLiveLocationShareManager(coordinator)

        manager.start(room, 60_000L).getOrThrow()
        coordinator.sendLocation(Location(1.0, 2.0))
        // Reads the room's events straight from the in-memory homeserver, bypassing the client's
        // timeline.
        val events = InMemoryHomeserver.forServer("homeserver.example").room(room.roomId.value).events
        val relation = Json.parseToJsonElement(events.last { it.type == DefaultActiveLiveLocationShareManager.BEACON }.content).jsonObject["m.relates_to"]!!.jsonObject
        assertEquals("m.reference", relation["rel_type"]!!.jsonPrimitive.content)
        // Compares the reference target with the ID of the last beacon-info event in the room.
        assertEquals(events.last { it.type == DefaultActiveLiveLocationShareManager.BEACON_INFO }.eventId, relation["event_id"]!!.jsonPrimitive.content)
        manager.stop(room).getOrThrow()
    }

    @Test
    fun `the live location service sends the device's locations as beacons, each at least the set distance from the last, until the share stops`() = runBlocking<Unit> {
        // Uses the application's own graph, so the service started below shares its coordinator
        // and preferences store with this test.
        val context = RuntimeEnvironment.getApplication() as ElementXApplication
        val graph = context.appGraph
        // The location permission and an enabled GPS provider are needed for the service to
        // receive the simulated fixes.
        shadowOf(context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val locationManager = context.getSystemService(LocationManager::class.java)
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        (graph.defaultAppPreferencesStoreProvider.invoke() as DefaultAppPreferencesStore).setLiveLocationMinimumDistanceUpdate(100)
        val client = signedInClient("walker", store)
        val room = checkNotNull(client.getJoinedRoom(RoomId(client.innerClient.createRoom(CreateRoomParameters("Walk")))))
        // Built on the graph's coordinator, the same one the started service uses.
        val manager = DefaultActiveLiveLocationShareManager(graph.liveLocationSharingCoordinatorProvider.value as LiveLocationSharingCoordinator)

        manager.start(room, 60_000L).getOrThrow()
        // Android starts the service that the share asked for.
        val service = Robolectric.buildService(LiveLocationSharingService::class.java, shadowOf(context).nextStartedService).create().startCommand(0, 1)
        // Lists the location URI of every beacon event in the room, oldest first.
        fun beacons() = InMemoryHomeserver.forServer("homeserver.example").room(room.roomId.value).events
            .filter { it.type == DefaultActiveLiveLocationShareManager.BEACON }
            .map { Json.parseToJsonElement(it.content).jsonObject["org.matrix.msc3488.location"]!!.jsonObject["uri"]!!.jsonPrimitive.content }
        // Simulates a GPS fix at `lat` with a fixed longitude of 30.52. Both clocks advance by
        // `seconds`, so later fixes are newer.
        fun moveTo(lat: Double, seconds: Long, expectedBeacons: Int) {
            shadowOf(locationManager).simulateLocation(
                android.location.Location(LocationManager.GPS_PROVIDER).apply {
                    latitude = lat
                    longitude = 30.52
                    time = 1_700_000_000_000 + seconds * 1_000
                    elapsedRealtimeNanos = seconds * 1_000_000_000
                },
            )
            // Polls for up to about 30 s, idling the main looper and sleeping 20 ms each round
            // while there are too few beacons. After that the rounds do nothing.
            repeat(1500) {
                if (beacons().size < expectedBeacons) {
                    shadowOf(Looper.getMainLooper()).idle()
                    Thread.sleep(20)
                }
            }
            // An exact count, so a beacon sent for a fix that should have been skipped fails here
            // if it arrived in time.
            assertEquals(expectedBeacons, beacons().size)
        }
        // Gives the service about 400 ms of looper turns to register for location updates before
        // the first fix.
        repeat(20) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }

        // The first fix always yields a beacon, since there is no earlier one to measure from.
        moveTo(50.45, 10, 1)
        // About 11 m on, under the 100 m set: no beacon.
        moveTo(50.4501, 20, 1)
        // About 220 m from the last beacon.
        moveTo(50.452, 30, 2)
        // The URI holds only latitude and longitude, since the simulated fix set no accuracy.
        assertEquals("geo:50.452,30.52", beacons().last())

        manager.stop(room).getOrThrow()
        // About 2 km further on, but the share has stopped, so the count stays at 2.
        moveTo(50.47, 40, 2)
        service.destroy()
    }

    @Test
    fun `geo URIs are read with their accuracy, and out-of-range ones are refused`() {
        // The `u=` parameter becomes the accuracy, 5.5f.
        assertEquals(Location(-33.9, 151.2, 5.5f), Location.fromGeoUri("geo:-33.9,151.2;u=5.5"))
        // A third coordinate is accepted but not kept, and no accuracy is set.
        assertEquals(Location(10.0, 20.0), Location.fromGeoUri("geo:10,20,300"))
        // A latitude of 91 is outside ±90, so parsing gives null.
        assertNull(Location.fromGeoUri("geo:91,0"))
        assertNull(Location.fromGeoUri("https://example.org"))
    }
}
