package io.element.android.x.di

import android.os.Looper
import app.cash.molecule.RecompositionMode
import app.cash.molecule.moleculeFlow
import com.bumble.appyx.core.modality.BuildContext
import io.element.android.features.messages.impl.MessagesNavigator
import io.element.android.features.messages.impl.MessagesFlowNode
import io.element.android.features.messages.impl.MessagesNode
import io.element.android.features.messages.impl.MessagesPresenter
import io.element.android.features.messages.impl.MessagesState
import io.element.android.features.messages.impl.messagecomposer.MessageComposerEvent
import io.element.android.features.messages.impl.messagecomposer.MessageComposerPresenter
import io.element.android.libraries.architecture.AssistedNodeFactory
import io.element.android.features.messages.impl.timeline.TimelineController
import io.element.android.features.messages.impl.timeline.TimelinePresenter
import io.element.android.features.messages.impl.timeline.TimelineState
import io.element.android.features.messages.impl.timeline.model.TimelineItem
import io.element.android.features.messages.impl.timeline.model.event.TimelineItemTextBasedContent
import io.element.android.libraries.matrix.api.core.RoomId
import io.element.android.libraries.matrix.impl.signedInClient
import io.element.android.libraries.sessionstorage.impl.DatabaseSessionStore
import io.element.android.x.ElementXApplication
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.gallarel.rustcomponents.sdk.CreateRoomParameters
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = ElementXApplication::class)
class RoomGraphImplTest {
    @After
    fun idleMainLooper() {
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun `the room graph of a joined room builds the room screen's timeline, which shows the room's messages`() = runBlocking {
        val appGraph = (RuntimeEnvironment.getApplication() as ElementXApplication).appGraph
        val client = signedInClient("roomgraph", appGraph.databaseSessionStoreProvider.invoke() as DatabaseSessionStore)
        val roomId = client.innerClient.createRoom(CreateRoomParameters("Lobby"))
        val room = checkNotNull(client.getJoinedRoom(RoomId(roomId)))
        room.innerRoom.sendRaw("m.room.message", """{"msgtype":"m.text","body":"Hello room"}""", null)

        val sessionGraph = appGraph.createSessionGraph(client) as SessionGraphImpl
        val roomGraph = DefaultRoomGraphFactory(sessionGraph).create(room, room) as RoomGraphImpl

        val timelineController = roomGraph.providesTimelineControllerProvider.invoke() as TimelineController
        val presenter = (roomGraph.factoryProvider12.invoke() as TimelinePresenter.Factory).create(timelineController, object : MessagesNavigator {})
        val states = MutableStateFlow<TimelineState?>(null)
        val job = launch { moleculeFlow(RecompositionMode.Immediate) { presenter.present() }.collect { states.value = it } }
        val state = withTimeout(5_000) { states.filterNotNull().first { it.timelineItems.any { item -> item is TimelineItem.Event } } }
        val bodies = state.timelineItems.filterIsInstance<TimelineItem.Event>().mapNotNull { (it.content as? TimelineItemTextBasedContent)?.body }
        assertEquals(listOf("Hello room"), bodies)
        job.cancel()
    }

    @Test
    fun `the room screen built by the room graph sends a text from its composer and shows it in its timeline`() = runBlocking {
        val appGraph = (RuntimeEnvironment.getApplication() as ElementXApplication).appGraph
        val client = signedInClient("roomscreen", appGraph.databaseSessionStoreProvider.invoke() as DatabaseSessionStore)
        val room = checkNotNull(client.getJoinedRoom(RoomId(client.innerClient.createRoom(CreateRoomParameters("Lobby")))))
        val roomGraph = DefaultRoomGraphFactory(appGraph.createSessionGraph(client) as SessionGraphImpl).create(room, room) as RoomGraphImpl
        val nodeFactories = roomGraph.nodeFactories()
        for (node in listOf(MessagesFlowNode::class, MessagesNode::class)) (nodeFactories[node] as AssistedNodeFactory<*>).create(BuildContext.root(null), emptyList())

        val navigator = object : MessagesNavigator {}
        val controller = roomGraph.providesTimelineControllerProvider.invoke() as TimelineController
        val presenter = (roomGraph.factoryProvider9.invoke() as MessagesPresenter.Factory).create(
            navigator,
            (roomGraph.factoryProvider11.invoke() as MessageComposerPresenter.Factory).create_dCot7e0(controller, navigator, null),
            (roomGraph.factoryProvider12.invoke() as TimelinePresenter.Factory).create(controller, navigator),
            null,
            controller,
        )
        val states = MutableStateFlow<MessagesState?>(null)
        val job = launch { moleculeFlow(RecompositionMode.Immediate) { presenter.present() }.collect { states.value = it } }
        states.filterNotNull().first().composerState.eventSink(MessageComposerEvent.UpdateText("Hi all"))
        states.filterNotNull().first { it.composerState.canSend }.composerState.eventSink(MessageComposerEvent.SendMessage)
        val state = withTimeout(5_000) { states.filterNotNull().first { it.timelineState.timelineItems.any { item -> item is TimelineItem.Event } } }
        val bodies = state.timelineState.timelineItems.filterIsInstance<TimelineItem.Event>().mapNotNull { (it.content as? TimelineItemTextBasedContent)?.body }
        assertEquals(listOf("Hi all"), bodies)
        job.cancel()
    }
}
