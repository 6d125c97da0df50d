/*
 * Builds a thread screen from the room screen's presenters. At construction it opens a threaded
 * timeline of the joined room for the root event and wraps it in a TimelineController. That
 * controller goes to the composer, timeline and messages presenters. The node acts as their
 * navigator. Attachment previews and the view's actions go to the first MessagesNode.Callback
 * plugin if there is one, and are dropped otherwise. When the node's lifecycle is destroyed the
 * controller is closed, which also closes the thread timeline because it is not the room's live
 * one.
 */
package io.element.android.features.messages.impl.threads

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier
import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import com.bumble.appyx.core.plugin.Plugin
import com.bumble.appyx.core.plugin.plugins
import io.element.android.features.messages.impl.MessagesNavigator
import io.element.android.features.messages.impl.MessagesNode
import io.element.android.features.messages.impl.MessagesPresenter
import io.element.android.features.messages.impl.MessagesView
import io.element.android.features.messages.impl.openEventContent
import io.element.android.features.messages.impl.actionlist.DefaultActionListPresenter
import io.element.android.features.messages.impl.attachments.Attachment
import io.element.android.features.messages.impl.messagecomposer.MessageComposerPresenter
import io.element.android.features.messages.impl.timeline.TimelineController
import io.element.android.features.messages.impl.timeline.TimelinePresenter
import io.element.android.features.messages.impl.timeline.di.LocalTimelineItemPresenterFactories
import io.element.android.features.messages.impl.timeline.di.TimelineItemPresenterFactories
import io.element.android.libraries.architecture.NodeInputs
import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import io.element.android.libraries.emoji.impl.picker.DefaultEmojiPickerRenderer
import io.element.android.libraries.matrix.api.core.EventId
import io.element.android.libraries.matrix.api.room.CreateTimelineParams
import io.element.android.libraries.matrix.api.timeline.Timeline
import io.element.android.libraries.matrix.impl.room.JoinedRustRoom
import io.element.android.services.analytics.api.AnalyticsService

/**
 * The screen of a thread of a room (its root event in [Inputs]): the thread's timeline (its root
 * and replies) and a composer that answers in the thread, on a timeline controller of its own over
 * the thread's timeline, closed with the node.
 * The parameters typed [Any] are the graph's dependencies of parts that are not written here.
 */
@Suppress("unused", "LongParameterList")
class ThreadedMessagesNode(
    buildContext: BuildContext,
    plugins: List<Plugin>,
    private val room: JoinedRustRoom,
    private val analyticsService: AnalyticsService,
    messageComposerPresenterFactory: MessageComposerPresenter.Factory,
    timelinePresenterFactory: TimelinePresenter.Factory,
    messagesPresenterFactory: MessagesPresenter.Factory,
    actionListPresenterFactory: DefaultActionListPresenter.Factory,
    private val timelineItemPresenterFactories: TimelineItemPresenterFactories,
    private val permalinkParser: Any?,
    private val appNavigationStateService: Any?,
    private val roomMemberModerationRenderer: Any?,
    private val emojiPickerRenderer: Any?,
    private val coroutineDispatchers: CoroutineDispatchers,
) : Node(buildContext, plugins = plugins), MessagesNavigator {
    data class Inputs(val threadRootEventId: EventId) : NodeInputs

    /**
     * first() throws when no Inputs plugin was given, so the node cannot be built without a root
     * event.
     */
    private val inputs = plugins<Inputs>().first()
    private val callback = plugins<MessagesNode.Callback>().firstOrNull()
    /**
     * getOrThrow makes a failure to open the thread timeline throw during construction, so no node
     * exists without its timeline.
     */
    private val timelineController = TimelineController(
        room,
        room.createTimeline(CreateTimelineParams.Threaded(inputs.threadRootEventId)).getOrThrow(),
    )

    /**
     * All three presenters share the same controller, so switching timelines through it is seen by
     * each. There is no call screen presenter on a thread screen.
     */
    private val presenter = messagesPresenterFactory.create(
        navigator = this,
        messageComposerPresenter = messageComposerPresenterFactory.create_dCot7e0(timelineController, this, inputs.threadRootEventId.value),
        timelinePresenter = timelinePresenterFactory.create(timelineController, this),
        callScreenPresenter = null,
        timelineController = timelineController,
    )

    override fun onPreviewAttachments(attachments: List<Attachment>) {
        callback?.onPreviewAttachments(attachments)
    }

    override fun onBuilt() {
        super.onBuilt()
        // The observer is added once the node is built. On destroy, close() returns to the main
        // timeline and then closes the thread's, because it differs from the room's live timeline.
        lifecycle.addObserver(object : androidx.lifecycle.DefaultLifecycleObserver {
            override fun onDestroy(owner: androidx.lifecycle.LifecycleOwner) = timelineController.close()
        })
    }

    /**
     * Declared after presenter, so it is created after the timeline controller exists; it works in
     * thread mode for the same root event.
     */
    private val actionListPresenter = actionListPresenterFactory.create(Timeline.Mode.Thread(inputs.threadRootEventId))

    @Composable
    override fun View(modifier: Modifier) {
        // Items drawn inside MessagesView read their presenter factories from this composition
        // local.
        CompositionLocalProvider(LocalTimelineItemPresenterFactories provides timelineItemPresenterFactories) {
            // emojiPickerRenderer is cast on each composition; null or a value of another type
            // throws here.
            MessagesView(
                presenter.present(),
                actionListPresenter.present(),
                emojiPickerRenderer as DefaultEmojiPickerRenderer,
                onCreatePollClick = { callback?.onCreatePoll(inputs.threadRootEventId) },
                onShareLocationClick = { callback?.onShareLocation() },
                modifier,
                onRoomDetailsClick = { callback?.onRoomDetailsClick() },
                onReportMessage = { eventId, senderId -> callback?.onReportMessage(eventId, senderId) },
                onEventContentClick = { _, event -> openEventContent(event, callback) },
            )
        }
    }
}
