/*
 * Drives the whole message screen presenter against a real signed-in client and a room created on
 * it, under Robolectric. States come from a Molecule flow that is copied into a MutableStateFlow,
 * and the test waits on that flow with first and a predicate. presenter builds a timeline
 * presenter and a composer presenter that share one TimelineController, with the no-op presenter
 * and nulls in the remaining slots. Each step sends an event from a collected state and then calls
 * Snapshot.sendApplyNotifications so the presenter recomposes. The scenarios cover sending,
 * replying and toggling reactions, a retry that fails again, and the reaction summary sheet.
 */
package io.element.android.features.messages.impl

import android.database.sqlite.SQLiteDatabase
import android.os.Looper
import androidx.activity.compose.LocalActivityResultRegistryOwner
import androidx.activity.result.ActivityResultRegistry
import androidx.activity.result.ActivityResultRegistryOwner
import androidx.activity.result.contract.ActivityResultContract
import androidx.compose.runtime.Composable
import androidx.compose.runtime.withCompositionLocals
import androidx.compose.ui.platform.LocalContext
import androidx.core.app.ActivityOptionsCompat
import androidx.compose.runtime.snapshots.Snapshot
import app.cash.molecule.RecompositionMode
import app.cash.molecule.SnapshotNotifier
import app.cash.molecule.moleculeFlow
import io.element.android.features.messages.impl.actionlist.model.TimelineItemAction
import io.element.android.features.messages.impl.attachments.Attachment
import io.element.android.features.messages.impl.link.LinkPresenter
import io.element.android.features.messages.impl.messagecomposer.DefaultMessageComposerContext
import io.element.android.features.messages.impl.messagecomposer.MessageComposerEvent
import io.element.android.features.messages.impl.messagecomposer.MessageComposerPresenter
import io.element.android.features.messages.impl.timeline.DefaultMarkAsFullyRead
import io.element.android.features.messages.impl.timeline.TimelineController
import io.element.android.features.messages.impl.timeline.TimelinePresenter
import io.element.android.features.messages.impl.timeline.components.reactionsummary.ReactionSummaryEvent
import io.element.android.features.messages.impl.timeline.components.reactionsummary.ReactionSummaryPresenter
import io.element.android.features.messages.impl.timeline.factories.TimelineItemsFactory
import io.element.android.features.messages.impl.timeline.factories.event.TimelineItemEventFactory
import io.element.android.features.messages.impl.timeline.model.TimelineItem
import io.element.android.features.messages.impl.timeline.model.event.TimelineItemTextContent
import io.element.android.libraries.androidutils.clipboard.AndroidClipboardHelper
import io.element.android.libraries.architecture.Presenter
import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import io.element.android.libraries.designsystem.utils.snackbar.SnackbarDispatcher
import io.element.android.libraries.matrix.api.core.RoomId
import io.element.android.libraries.matrix.api.timeline.item.event.EventReaction
import io.element.android.libraries.matrix.api.timeline.item.event.InReplyTo
import io.element.android.libraries.matrix.api.timeline.item.event.LocalEventSendState
import io.element.android.features.messages.impl.timeline.sendfailure.TuBodySendRetryCoordinator
import ua.tubody.messenger.R
import io.element.android.libraries.matrix.impl.RustMatrixClient
import io.element.android.libraries.matrix.impl.hidden.DefaultTuBodyHiddenMessagesStore
import io.element.android.libraries.matrix.impl.room.JoinedRustRoom
import io.element.android.libraries.matrix.impl.signedInClient
import io.element.android.libraries.mediapickers.impl.DefaultPickerProvider
import coil3.svg.internal.AndroidSvgMerged
import dev.zacsweers.metro.Provider
import io.element.android.features.joinroom.impl.di.DefaultKnockRoom
import io.element.android.features.messages.impl.timeline.components.customreaction.CustomReactionPresenter
import io.element.android.libraries.emoji.impl.DefaultEmojibaseProvider
import io.element.android.libraries.emoji.impl.picker.DefaultEmojiPickerPresenter
import io.element.android.libraries.emoji.impl.recentemojis.DefaultGetRecentEmojis
import io.element.android.libraries.preferences.impl.store.DefaultPreferencesDataStoreFactory
import io.element.android.libraries.preferences.impl.store.DefaultSessionPreferencesStore
import io.element.android.libraries.sessionstorage.impl.DatabaseSessionStore
import io.element.android.libraries.textcomposer.model.MessageComposerMode
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import io.element.android.libraries.slashcommands.impl.CommandExecutor
import io.element.android.libraries.slashcommands.impl.DefaultSlashCommandService
import io.element.android.libraries.slashcommands.impl.SlashCommandParser
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.gallarel.rustcomponents.sdk.CreateRoomParameters
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MessagesPresenterTest {
    /**
     * IO and Default dispatchers, shared by the session store, the presenters and the slash
     * command executor.
     */
    private val dispatchers = CoroutineDispatchers(Dispatchers.IO, Dispatchers.Default)
    /**
     * An in-memory database, so each test instance begins with no stored sessions.
     */
    private val store = DatabaseSessionStore(SQLiteDatabase.create(null), dispatchers)
    /**
     * One scope with a SupervisorJob, shared by the timeline, composer, hidden-messages store and
     * messages presenter, so a failing child does not cancel its siblings.
     */
    private val scope = CoroutineScope(SupervisorJob())
    /**
     * The navigator ignores attachment previews, which no scenario here triggers.
     */
    private val navigator = object : MessagesNavigator {
        override fun onPreviewAttachments(attachments: List<Attachment>) = Unit
    }

    /** Where the composer registers its pickers (none is opened here). */
    private val registryOwner = object : ActivityResultRegistryOwner {
        // onLaunch does nothing, so any contract launched through this registry never delivers a
        // result.
        override val activityResultRegistry = object : ActivityResultRegistry() {
            override fun <I, O> onLaunch(requestCode: Int, contract: ActivityResultContract<I, O>, input: I, options: ActivityOptionsCompat?) = Unit
        }
    }
    /**
     * A presenter whose state is Unit; it fills several MessagesPresenter slots whose state these
     * tests never read.
     */
    private val none = object : Presenter<Unit> {
        @Composable
        override fun present() = Unit
    }

    /**
     * Creates a new room through the inner client and wraps it as a joined room. checkNotNull
     * throws at once if the client cannot return that room.
     */
    private suspend fun room(client: RustMatrixClient): JoinedRustRoom {
        val roomId = client.innerClient.createRoom(CreateRoomParameters("Talk"))
        return checkNotNull(client.getJoinedRoom(RoomId(roomId)))
    }

    /**
     * The same TimelineController goes to the timeline presenter, the composer and the messages
     * presenter, so all three hold one controller instance.
     */
    private fun presenter(client: RustMatrixClient, room: JoinedRustRoom): MessagesPresenter {
        val controller = TimelineController(room)
        val timeline = TimelinePresenter(
            timelineItemsFactoryCreator = object : TimelineItemsFactory.Creator {
                // Every create call builds a new items factory over the shared dispatchers.
                override fun create() = TimelineItemsFactory(dispatchers, TimelineItemEventFactory())
            },
            room = room,
            dispatchers = dispatchers,
            sessionCoroutineScope = scope,
            redactedVoiceMessageManager = {},
            sessionPreferencesStore = DefaultSessionPreferencesStore(DefaultPreferencesDataStoreFactory(RuntimeEnvironment.getApplication()), client.sessionId),
            timelineController = controller,
            navigator = navigator,
            markAsFullyRead = DefaultMarkAsFullyRead(client),
            hiddenMessagesStore = DefaultTuBodyHiddenMessagesStore(client, scope),
        )
        // The arguments are positional. The slash command service parses commands and runs them
        // through the inner client for this room on Dispatchers.IO.
        val composer = MessageComposerPresenter(
            navigator, controller, null, scope, room, DefaultPickerProvider(), null, null, null, SnackbarDispatcher(), null, null,
            DefaultMessageComposerContext(), null, null, null, null, null, AndroidSvgMerged(5, null, Provider { DefaultKnockRoom(client) }), null, null, null, null, null,
            DefaultSlashCommandService(SlashCommandParser(), CommandExecutor(client.innerClient, room.roomId, Dispatchers.IO)), null, null,
            null, dispatchers, null, null, null,
        )
        // Also positional. The composer and the messages presenter each get their own
        // SnackbarDispatcher, and the send retry coordinator and shared scope come last.
        return MessagesPresenter(
            navigator, room, client, composer, null, timeline, none, none, LinkPresenter(), null, customReaction(client), ReactionSummaryPresenter(room), none, none, none, none,
            SnackbarDispatcher(), dispatchers, AndroidClipboardHelper(RuntimeEnvironment.getApplication()), null, null, controller, null, null, null,
            null, null, null, null, null, null, TuBodySendRetryCoordinator(), scope,
        )
    }

    /** The sheet of a reaction to add, over the account's emojis. */
    private fun customReaction(client: RustMatrixClient): CustomReactionPresenter {
        // The emoji data provider is built once from the application context and shared by the
        // picker and the recent-emojis source.
        val emojibase = DefaultEmojibaseProvider(RuntimeEnvironment.getApplication(), dispatchers, scope)
        // The picker factory gets its parameter as it and builds a new picker presenter on each
        // call.
        return CustomReactionPresenter({ DefaultEmojiPickerPresenter(emojibase, it, dispatchers) }, DefaultGetRecentEmojis(client, emojibase))
    }

    /**
     * Immediate emits a state on every recomposition. WhileActive observes snapshot writes only
     * while the flow is collected, which send relies on.
     */
    private fun MessagesPresenter.states() = moleculeFlow(RecompositionMode.Immediate, SnapshotNotifier.WhileActive) {
        // The application context and the registry owner are supplied as composition locals around
        // present.
        withCompositionLocals(LocalContext provides RuntimeEnvironment.getApplication(), LocalActivityResultRegistryOwner provides registryOwner) { present() }
    }

    /**
     * Keeps only event items with text content and drops virtual items and other content types, so
     * counts and single() see only the typed messages.
     */
    private fun MessagesState.messages(): List<TimelineItem.Event> = timelineState.timelineItems.filterIsInstance<TimelineItem.Event>()
        .filter { it.content is TimelineItemTextContent }

    /** Sends [block]'s event and applies the state it wrote, so that the presenter recomposes. */
    private fun MessagesState.send(block: MessagesState.() -> Unit) {
        block()
        // Sinks are called outside any composition, so their state writes are applied here.
        // Without this the awaited state might never be emitted.
        Snapshot.sendApplyNotifications()
    }

    /**
     * A single room walks through sending, replying, then adding and removing a reaction. Each
     * step waits for the state that the previous step produced.
     */
    @Test
    fun `a message typed in is sent to the room and read back on its timeline, a reply names it, and a reaction is added and taken back`() = runBlocking {
        val client = signedInClient("msgs", store)
        val room = room(client)
        withTimeout(30_000) {
            val latest = MutableStateFlow<MessagesState?>(null)
            // The collector runs in a child coroutine so the test body can keep sending events;
            // latest always holds the newest state.
            val job = launch {
                presenter(client, room).states().collect { latest.value = it }
            }
            // The first state has empty text, so sending is not yet possible.
            val empty = latest.filterNotNull().first()
            assertFalse(empty.composerState.canSend)
            empty.send { composerState.eventSink(MessageComposerEvent.UpdateText("Hello there")) }
            // SendMessage is sent from the first state with canSend true, after the typed text has
            // reached the composer.
            latest.filterNotNull().first { it.composerState.canSend }.send { composerState.eventSink(MessageComposerEvent.SendMessage) }

            // Both conditions must hold: the message is on the timeline and the composer was
            // cleared after sending.
            val sent = latest.filterNotNull().first { it.messages().isNotEmpty() && it.composerState.text.isEmpty() }
            // single throws if there is more than one text message, so the send must have produced
            // exactly one item.
            val hello = sent.messages().single()
            assertEquals("Hello there", (hello.content as TimelineItemTextContent).text)
            // The item is marked as the user's own, and its sender is the signed-in session's
            // user.
            assertTrue(hello.isMine)
            assertEquals(client.sessionId.value, hello.senderId.value)

            // Reply is handled as a timeline action on the sent event, and the next wait expects
            // the composer to switch to Reply mode.
            sent.send { eventSink(MessagesEvent.HandleAction(TimelineItemAction.Reply, hello)) }
            val replying = latest.filterNotNull().first { it.composerState.mode is MessageComposerMode.Reply }
            replying.send { composerState.eventSink(MessageComposerEvent.UpdateText("Hi back")) }
            latest.filterNotNull().first { it.composerState.text == "Hi back" }.send { composerState.eventSink(MessageComposerEvent.SendMessage) }

            // Waits until both text messages are on the timeline.
            val replied = latest.filterNotNull().first { it.messages().size == 2 }
            // first() is the reply, so the filtered list puts the newest message first.
            val reply = replied.messages().first()
            assertEquals("Hi back", (reply.content as TimelineItemTextContent).text)
            // The reply's InReplyTo must already be Ready, and it must carry the first message's
            // event id.
            assertEquals(hello.eventId!!.value, (reply.inReplyTo as InReplyTo.Ready).eventId)
            // After the reply is sent, the composer returns to Normal mode; first waits for that
            // state.
            assertEquals(MessageComposerMode.Normal, latest.filterNotNull().first { it.composerState.mode == MessageComposerMode.Normal }.composerState.mode)

            // Toggling +1 on the first message adds a reaction from the current user.
            replied.send { eventSink(MessagesEvent.ToggleReaction(hello.eventOrTransactionId, "+1")) }
            val reacted = latest.filterNotNull().first { it.messages().any { m -> m.reactions.isNotEmpty() } }
            // There is exactly one reaction key, +1, and the current session's user is its only
            // sender.
            assertEquals(listOf(EventReaction("+1", listOf(client.sessionId))), reacted.messages().single { it.eventId == hello.eventId }.reactions)
            // Toggling the same key again removes it. The wait below ends only when both messages
            // remain and neither has reactions.
            reacted.send { eventSink(MessagesEvent.ToggleReaction(hello.eventOrTransactionId, "+1")) }
            latest.filterNotNull().first { it.messages().size == 2 && it.messages().all { m -> m.reactions.isEmpty() } }
            // Stops the collector so that runBlocking can return.
            job.cancel()
        }
        // Runs any tasks posted to the main looper during the test before it ends.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun `a failed message sent again while the server still refuses it stays failed, and the error is shown`() = runBlocking {
        val client = signedInClient("retry", store)
        val room = room(client)
        withTimeout(30_000) {
            val presenter = presenter(client, room)
            val latest = MutableStateFlow<MessagesState?>(null)
            val job = launch { presenter.states().collect { latest.value = it } }
            // The user leaves the room before typing, so the send that follows is refused and the
            // item's local state becomes Failed.
            room.innerRoom.leave()
            latest.filterNotNull().first().send { composerState.eventSink(MessageComposerEvent.UpdateText("Still there?")) }
            latest.filterNotNull().first { it.composerState.canSend }.send { composerState.eventSink(MessageComposerEvent.SendMessage) }
            // Waits for an item whose local send state is Failed.
            val failed = latest.filterNotNull().first { it.messages().any { m -> m.localSendState == LocalEventSendState.Failed } }
            // Retries the single failed message, taken from the state that showed it as failed.
            failed.send { eventSink(MessagesEvent.RetrySend(failed.messages().single())) }
            // Waits for the next snackbar message and expects the generic error string resource.
            assertEquals(R.string.common_error, presenter.snackbarDispatcher.snackbarMessage.filterNotNull().first().messageResId)
            // After the retry, the message is still the only one and is still marked Failed.
            assertEquals(LocalEventSendState.Failed, latest.value!!.messages().single().localSendState)
            job.cancel()
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun `a long press on a reaction shows who reacted until the summary is dismissed`() = runBlocking {
        val client = signedInClient("summary", store)
        // A display name is set before the room is created, so the summary can show it as the
        // sender's name.
        client.innerClient.setDisplayName("Ann")
        val room = room(client)
        withTimeout(30_000) {
            val latest = MutableStateFlow<MessagesState?>(null)
            val job = launch {
                presenter(client, room).states().collect { latest.value = it }
            }
            latest.filterNotNull().first().send { composerState.eventSink(MessageComposerEvent.UpdateText("Vote")) }
            latest.filterNotNull().first { it.composerState.canSend }.send { composerState.eventSink(MessageComposerEvent.SendMessage) }
            val sent = latest.filterNotNull().first { it.messages().isNotEmpty() }
            // Adds a +1 reaction to the one sent message.
            sent.send { eventSink(MessagesEvent.ToggleReaction(sent.messages().single().eventOrTransactionId, "+1")) }
            val reacted = latest.filterNotNull().first { it.messages().any { m -> m.reactions.isNotEmpty() } }
            val message = reacted.messages().single()

            // MessagesView11Reference is built from this state and 2, then called with the key and
            // the message. The assertions below show that it opens the reaction summary for that
            // pair.
            reacted.send { MessagesView11Reference(this, 2).invoke("+1", message) }
            // A non-null target means the summary is showing.
            val summary = latest.filterNotNull().first { it.reactionSummaryState.target != null }.reactionSummaryState.target!!
            assertEquals(message.eventId, summary.selectedEventId)
            assertEquals("+1", summary.selectedKey)
            assertEquals(listOf(EventReaction("+1", listOf(client.sessionId))), summary.reactions)
            // senderNames maps the user id to the display name set above.
            assertEquals("Ann", summary.senderNames[client.sessionId])

            // latest.value is the newest state at this moment, and Clear dismisses the summary
            // through its own sink.
            latest.value!!.send { reactionSummaryState.eventSink(ReactionSummaryEvent.Clear) }
            latest.filterNotNull().first { it.reactionSummaryState.target == null }
            job.cancel()
        }
        shadowOf(Looper.getMainLooper()).idle()
    }
}
