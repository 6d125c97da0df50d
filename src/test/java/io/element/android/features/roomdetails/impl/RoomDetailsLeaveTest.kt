package io.element.android.features.roomdetails.impl

import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.compose.ui.Modifier
import com.bumble.appyx.core.modality.BuildContext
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
import org.gallarel.rustcomponents.sdk.Membership
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = ElementXApplication::class)
class RoomDetailsLeaveTest {
    @After
    fun idleMainLooper() {
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun `the room details' leave, once confirmed, leaves the room`() {
        val appGraph = (RuntimeEnvironment.getApplication() as ElementXApplication).appGraph
        val client = signedInClient("roomleave", appGraph.databaseSessionStoreProvider.invoke() as DatabaseSessionStore)
        val room = runBlocking { checkNotNull(client.getJoinedRoom(RoomId(client.innerClient.createRoom(CreateRoomParameters("Lobby"))))) }
        val roomGraph = DefaultRoomGraphFactory(appGraph.createSessionGraph(client) as SessionGraphImpl).create(room, room) as RoomGraphImpl
        val details = (roomGraph.nodeFactories()[RoomDetailsNode::class] as AssistedNodeFactory<*>).create(BuildContext.root(null), emptyList())

        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        checkNotNull(activity.show { details.View(Modifier) }.last { it.text == "Leave room" }.onClick)()
        // The confirmation dialog's button.
        checkNotNull(activity.shownTexts().last { it.text == "Leave room" }.onClick)()
        val left = (1..100).asSequence().map { Thread.sleep(50); client.innerClient.getRoom(room.roomId.value)!!.membership() }.firstOrNull { it == Membership.LEFT }
        assertEquals(Membership.LEFT, left)
    }
}
