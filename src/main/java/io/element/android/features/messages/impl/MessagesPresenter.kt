/*
 * Builds the room screen's state on each composition from the room's info flow, the composer and
 * timeline presenters, and three generic presenters whose states are cast to their known types. It
 * also binds one event sink that dispatches MessagesEvent. Reaction toggles run in the
 * composition's own coroutine scope and pass through reactionToggles.runGuarded. Resends,
 * removals, redactions and pins run in sessionCoroutineScope, which composition does not cancel.
 * Every timeline call goes through timeline(), so it acts on whichever timeline the controller
 * holds at that moment. Failures are logged and reported through snackbarDispatcher, whose message
 * is collected back into the next state.
 */
package io.element.android.features.messages.impl

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import io.element.android.features.call.impl.ui.CallScreenPresenter
import io.element.android.features.messages.impl.actionlist.model.TimelineItemAction
import io.element.android.features.messages.impl.link.LinkState
import io.element.android.features.messages.impl.messagecomposer.MessageComposerEvent
import io.element.android.features.messages.impl.messagecomposer.MessageComposerPresenter
import io.element.android.features.messages.impl.timeline.TimelineController
import io.element.android.features.messages.impl.timeline.components.reactionsummary.ReactionSummaryState
import io.element.android.features.messages.impl.timeline.TimelinePresenter
import io.element.android.features.messages.impl.timeline.components.customreaction.CustomReactionState
import io.element.android.libraries.designsystem.components.avatar.AvatarData
import io.element.android.libraries.designsystem.components.avatar.AvatarSize
import io.element.android.libraries.designsystem.utils.snackbar.collectSnackbarMessageAsState
import io.element.android.libraries.tubodymail.TuBodyJmapClient
import io.element.android.features.messages.impl.timeline.model.TimelineItem
import io.element.android.features.messages.impl.timeline.sendfailure.TuBodySendRetryCoordinator
import io.element.android.features.messages.impl.timeline.model.event.TimelineItemTextBasedContent
import io.element.android.libraries.androidutils.clipboard.ClipboardHelper
import io.element.android.libraries.architecture.Presenter
import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import io.element.android.libraries.designsystem.utils.snackbar.SnackbarDispatcher
import io.element.android.libraries.matrix.api.timeline.Timeline
import io.element.android.libraries.matrix.impl.room.JoinedRustRoom
import io.element.android.libraries.matrix.impl.timeline.RustTimeline
import io.element.android.libraries.textcomposer.model.MessageComposerMode
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import timber.log.Timber
import ua.tubody.messenger.R

/**
 * The room screen: joins the timeline and the composer, and runs what the user does on an item
 * of the timeline (react, one toggle at a time per reaction; reply, edit, delete, pin, copy, forward; send a failed message again or remove it,
 * one at a time per message through [sendRetryCoordinator]). The parameters typed [Any] or
 * [Presenter] are the graph's dependencies of the screen's parts that are not written here
 * (voice messages, calls, banners, moderation, live location).
 */
@Suppress("unused", "LongParameterList")
class MessagesPresenter(
    private val navigator: MessagesNavigator,
    private val room: JoinedRustRoom,
    private val client: Any?,
    private val messageComposerPresenter: MessageComposerPresenter,
    private val voiceMessageComposerPresenterFactory: Any?,
    private val timelinePresenter: TimelinePresenter,
    private val timelineProtectionPresenter: Presenter<*>,
    private val identityChangeStatePresenter: Presenter<*>,
    private val linkPresenter: Presenter<*>,
    private val callScreenPresenter: CallScreenPresenter?,
    private val customReactionPresenter: Presenter<*>,
    private val reactionSummaryPresenter: Presenter<*>,
    private val actionListPresenter: Presenter<*>,
    private val pinnedMessagesBannerPresenter: Presenter<*>,
    private val roomCallStatePresenter: Presenter<*>,
    private val roomMemberModerationPresenter: Presenter<*>,
    val snackbarDispatcher: SnackbarDispatcher,
    private val dispatchers: CoroutineDispatchers,
    private val clipboardHelper: ClipboardHelper,
    private val htmlConverterProvider: Any?,
    private val buildMeta: Any?,
    val timelineController: TimelineController,
    private val permalinkParser: Any?,
    private val analyticsService: Any?,
    private val encryptionService: Any?,
    private val featureFlagService: Any?,
    private val addRecentEmoji: Any?,
    private val markAsFullyRead: Any?,
    private val liveLocationShareManager: Any?,
    private val appPreferencesStore: Any?,
    private val hiddenMessagesStore: Any?,
    private val sendRetryCoordinator: TuBodySendRetryCoordinator?,
    private val sessionCoroutineScope: CoroutineScope,
) : Presenter<MessagesState> {
    /** What the graph's node factories build the screen's presenter from ([Impl] holds the rest). */
    interface Factory {
        /**
         * Takes only the pieces that differ per screen: the navigator, the composer and timeline
         * presenters, the call presenter (null when there is none) and the timeline controller.
         */
        fun create(
            navigator: MessagesNavigator,
            messageComposerPresenter: MessageComposerPresenter,
            timelinePresenter: TimelinePresenter,
            callScreenPresenter: CallScreenPresenter?,
            timelineController: TimelineController,
        ): MessagesPresenter

        typealias Impl = `MessagesPresenter$Factory$Impl`
    }

    /** The holder of the screen presenter's dependency providers, under the name the graph calls it. */
    internal typealias MetroFactory = MessagesPresenterMetroFactory

    // Calls every child presenter on each recomposition, always in the same order, as composable
    // calls require. The casts assume the generic presenters produce exactly these state types; a
    // presenter producing another type makes the cast throw a ClassCastException.
    @Composable
    override fun present(): MessagesState {
        // Tied to this composition, so a reaction toggle still running is cancelled when the
        // screen leaves composition, unlike work launched in sessionCoroutineScope.
        val scope = rememberCoroutineScope()
        // Collected as state, so each emission recomposes and the name and avatar below follow the
        // room's latest info.
        val roomInfo by room.baseRoom.roomInfoFlow.collectAsState()
        val composerState = messageComposerPresenter.present()
        val timelineState = timelinePresenter.present()
        val reactionSummaryState = reactionSummaryPresenter.present() as ReactionSummaryState
        val linkState = linkPresenter.present() as LinkState
        val customReactionState = customReactionPresenter.present() as CustomReactionState
        // A new snackbar message recomposes the presenter and so reaches
        // MessagesState.snackbarMessage.
        val snackbarMessage by snackbarDispatcher.collectSnackbarMessageAsState()
        // The trailing lambda becomes eventSink; it is rebuilt on each composition and closes over
        // this composition's composerState and scope.
        return MessagesState(
            roomId = room.baseRoom.roomId,
            roomName = roomInfo.name,
            composerState = composerState,
            timelineState = timelineState,
            reactionSummaryState = reactionSummaryState,
            linkState = linkState,
            roomAvatar = AvatarData(room.baseRoom.roomId.value, roomInfo.name, null, AvatarSize.UserListItem),
            customReactionState = customReactionState,
            snackbarMessage = snackbarMessage,
        ) { event ->
            when (event) {
                // One toggle at a time per message and emoji (the toggle coordinator merged into TuBodyJmapClient, id 1).
                is MessagesEvent.ToggleReaction -> scope.launch {
                    // The guard receives both the message's event-or-transaction id and the emoji,
                    // so the toggle body runs only inside runGuarded.
                    reactionToggles.runGuarded(event.eventOrTransactionId, event.emoji) {
                        // toggleReaction returns a Result; success needs nothing here, while a
                        // failure is logged and shown as the generic error.
                        timeline().toggleReaction(event.emoji, event.eventOrTransactionId).onFailure {
                            Timber.e(it, "Failed to toggle reaction")
                            snackbarDispatcher.showSnackbar(R.string.common_error)
                        }
                    }
                }
                is MessagesEvent.HandleAction -> handleAction(event.action, event.event) { composerState.eventSink(it) }
                is MessagesEvent.RetrySend -> sessionCoroutineScope.launch {
                    // The coordinator gets the room id, the failed event and the action that
                    // performs the resend. outcome is null without a coordinator, and only a
                    // Completed outcome carries a result, so every other outcome shows nothing.
                    val outcome = sendRetryCoordinator?.retry(room.baseRoom.roomId, event.event) { id, target -> retrySendAction(id, target) }
                    (outcome as? TuBodySendRetryCoordinator.RetryOutcome.Completed)?.result?.onFailure {
                        Timber.e(it, "Failed to send the message again")
                        snackbarDispatcher.showSnackbar(R.string.common_error)
                    }
                }
                is MessagesEvent.AbortSend -> sessionCoroutineScope.launch {
                    // abort hands back a Result directly; with no coordinator the chain is null,
                    // and nothing is removed or reported.
                    sendRetryCoordinator?.abort(room.baseRoom.roomId, event.event) { id, target -> abortSendAction(id, target) }?.onFailure {
                        Timber.e(it, "Failed to remove the message")
                        snackbarDispatcher.showSnackbar(R.string.common_error)
                    }
                }
            }
        }
    }

    // Read at call time rather than captured, so an action launched after the controller switches
    // timelines uses the current one.
    private fun timeline(): Timeline = timelineController.currentTimelineFlow.value

    // Created with the presenter rather than remembered in composition, so its state persists
    // across recompositions of present(); its argument is passed as it stands.
    private val reactionToggles = TuBodyJmapClient(1)

    // Runs one action chosen on a message. Reply and edit go back through the composer's sink
    // passed in, so the composer's mode stays owned by the composer presenter.
    private fun handleAction(action: TimelineItemAction, event: TimelineItem.Event, composer: (MessageComposerEvent) -> Unit) {
        // Shared by reply, edit and copy; content that is not text gives an empty string, so
        // copying such a message copies nothing visible.
        val text = (event.content as? TimelineItemTextBasedContent)?.body.orEmpty()
        when (action) {
            // Needs a sent event id; a local echo with only a transaction id cannot be replied to,
            // and the tap does nothing.
            TimelineItemAction.Reply -> event.eventId?.let { composer(MessageComposerEvent.SetMode(MessageComposerMode.Reply(it, text))) }
            // Edit accepts an event-or-transaction id but only on the user's own message; on
            // anyone else's message nothing happens.
            TimelineItemAction.Edit -> if (event.isMine) composer(MessageComposerEvent.SetMode(MessageComposerMode.Edit(event.eventOrTransactionId, text)))
            // Redacts with a null reason in the session scope, so the redaction is not cancelled
            // if the screen closes.
            TimelineItemAction.Redact -> sessionCoroutineScope.launch {
                timeline().redactEvent(event.eventOrTransactionId, null).onFailure {
                    Timber.e(it, "Failed to redact event")
                    snackbarDispatcher.showSnackbar(R.string.common_error)
                }
            }
            // Pin and unpin need a RustTimeline; with any other Timeline the action is dropped.
            // The timeline is read before launching, so the coroutine keeps the one seen at the
            // tap.
            TimelineItemAction.Pin -> (timeline() as? RustTimeline)?.let { sessionCoroutineScope.launch { pinEventAction(it, event) } }
            TimelineItemAction.Unpin -> (timeline() as? RustTimeline)?.let { sessionCoroutineScope.launch { unpinEventAction(it, event) } }
            TimelineItemAction.CopyText, TimelineItemAction.CopyCaption -> clipboardHelper.copyPlainText(text)
            // Forwarding also needs a sent event id; the navigator receives only that id.
            TimelineItemAction.Forward -> event.eventId?.let(navigator::onForwardEvent)
            // These two actions are only logged here.
            TimelineItemAction.CopyLink, TimelineItemAction.ViewSource -> Timber.d("Action %s is handled by the room flow", action)
        }
    }
}
