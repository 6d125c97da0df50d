/*
 * Builds a `ShowLocationNode` through the application's session and room graphs, shows its view in
 * a Robolectric activity, and checks its map state. The first test starts at the message's
 * location, with a simulated GPS fix for the user. It clicks the shown controls and checks where
 * the camera moves and which symbol is shown. The second checks that the native map runtime exists
 * while the view is shown and is released when the activity is destroyed.
 */
package io.element.android.features.location.impl.show

import android.Manifest
import android.location.LocationManager
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.compose.ui.Modifier
import com.bumble.appyx.core.modality.BuildContext
import io.element.android.features.location.api.Location
import io.element.android.libraries.architecture.AssistedNodeFactory
import io.element.android.libraries.matrix.api.core.RoomId
import io.element.android.libraries.matrix.impl.signedInClient
import io.element.android.libraries.sessionstorage.impl.DatabaseSessionStore
import io.element.android.tests.show
import io.element.android.tests.shownTexts
import io.element.android.x.ElementXApplication
import io.element.android.x.di.DefaultRoomGraphFactory
import io.element.android.x.di.RoomGraphImpl
import io.element.android.x.di.SessionGraphImpl
import kotlinx.coroutines.runBlocking
import org.gallarel.rustcomponents.sdk.CreateRoomParameters
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.maplibre.compose.camera.CameraPosition
import org.maplibre.nativeffi.error.InvalidStateException
import org.maplibre.nativeffi.runtime.RuntimeEventBatch
import org.maplibre.spatialk.geojson.Position
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = ElementXApplication::class)
class ShowLocationNodeTest {
    /**
     * Runs work still posted to the main looper, including teardown from a destroyed activity,
     * before the next test.
     */
    @After
    fun idleMainLooper() {
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun `the location screen's map starts at the message's location, and a click on the user's own location stops following it and moves the map there, keeping a closer zoom`() {
        val app = RuntimeEnvironment.getApplication() as ElementXApplication
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        // Grants location access and simulates a current fix at 48.8566, 2.3522, which the screen
        // shows as the user's location.
        shadowOf(app.getSystemService(LocationManager::class.java)).simulateLocation(
            android.location.Location(LocationManager.GPS_PROVIDER).apply { latitude = 48.8566; longitude = 2.3522; time = System.currentTimeMillis() },
        )
        val client = signedInClient("showlocation", app.appGraph.databaseSessionStoreProvider.invoke() as DatabaseSessionStore)
        val room = runBlocking { checkNotNull(client.getJoinedRoom(RoomId(client.innerClient.createRoom(CreateRoomParameters("Lobby"))))) }
        // Builds a session graph for the client and a room graph from it. The same room is passed
        // for both arguments.
        val roomGraph = DefaultRoomGraphFactory(app.appGraph.createSessionGraph(client) as SessionGraphImpl).create(room, room) as RoomGraphImpl
        // Gets the node from the room graph's factory map, with the message location and the label
        // "Office" as params.
        val node = (roomGraph.nodeFactories()[ShowLocationNode::class] as AssistedNodeFactory<*>)
            .create(BuildContext.root(null), listOf(DefaultShowLocationEntryPoint.Params(Location(50.4501, 30.5234), "Office"))) as ShowLocationNode
        // `Position` takes longitude first, so this is the message's 50.4501, 30.5234.
        assertEquals(Position(30.5234, 50.4501), node.mapState.attachmentAuthority.cameraPositionState.target)

        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        // `show` renders the node's view and returns the shown texts. The item labelled "◎" is
        // clicked.
        checkNotNull(activity.show { node.View(Modifier) }.single { it.text == "◎" }.onClick)()
        // Moves the camera away, to 0, 0 at zoom 17, so the next click's camera move can be
        // observed.
        node.mapState.setCameraPosition(CameraPosition(Position(0.0, 0.0), zoom = 17.0))
        val tracking = activity.shownTexts()
        assertTrue(tracking.any { it.text == "◉" })
        // The user's location is shown to five decimals. Clicking it moves the camera to that
        // point.
        checkNotNull(tracking.single { it.text == "● 48.85660, 2.35220" }.onClick)()
        val texts = activity.shownTexts()
        // The camera target becomes the user's location, and zoom 17 from the earlier move is
        // kept.
        assertEquals(CameraPosition(Position(2.3522, 48.8566), zoom = 17.0), node.mapState.attachmentAuthority.cameraPositionState)
        // Of the two symbols, only "◎" is shown again after the click.
        assertEquals(listOf("◎"), texts.map { it.text }.filter { it == "◉" || it == "◎" })
    }

    @Test
    fun `the location screen's map holds a native map runtime while it is shown, closed when it goes`() {
        val app = RuntimeEnvironment.getApplication() as ElementXApplication
        val client = signedInClient("showlocationruntime", app.appGraph.databaseSessionStoreProvider.invoke() as DatabaseSessionStore)
        val room = runBlocking { checkNotNull(client.getJoinedRoom(RoomId(client.innerClient.createRoom(CreateRoomParameters("Lobby"))))) }
        val roomGraph = DefaultRoomGraphFactory(app.appGraph.createSessionGraph(client) as SessionGraphImpl).create(room, room) as RoomGraphImpl
        val node = (roomGraph.nodeFactories()[ShowLocationNode::class] as AssistedNodeFactory<*>)
            .create(BuildContext.root(null), listOf(DefaultShowLocationEntryPoint.Params(Location(50.4501, 30.5234), "Office"))) as ShowLocationNode
        // The controller is kept so the activity can be destroyed later in the test.
        val controller = Robolectric.buildActivity(ComponentActivity::class.java).setup()
        controller.get().show { node.View(Modifier) }

        val runtime = checkNotNull(node.mapState.runtime.nativeRuntime)
        // A fresh runtime has no pending events.
        assertEquals(RuntimeEventBatch(emptyList(), 0), runtime.drainEvents())
        controller.destroy()
        shadowOf(Looper.getMainLooper()).idle()
        // Destroying the activity and idling the looper clears the node's runtime reference.
        assertEquals(null, node.mapState.runtime.nativeRuntime)
        // The earlier handle is closed, so asking it for a live handle throws.
        assertThrows(InvalidStateException::class.java) { runtime.requireLiveHandle() }
    }
}
