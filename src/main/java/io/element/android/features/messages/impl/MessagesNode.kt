package io.element.android.features.messages.impl

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier
import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import com.bumble.appyx.core.plugin.Plugin
import com.bumble.appyx.core.plugin.plugins
import io.element.android.features.location.api.Location
import io.element.android.features.messages.impl.actionlist.DefaultActionListPresenter
import io.element.android.features.messages.impl.attachments.Attachment
import io.element.android.features.messages.impl.messagecomposer.MessageComposerPresenter
import io.element.android.features.messages.impl.timeline.TimelineController
import io.element.android.features.messages.impl.timeline.TimelinePresenter
import io.element.android.features.messages.impl.timeline.di.LocalTimelineItemPresenterFactories
import io.element.android.features.messages.impl.timeline.di.TimelineItemPresenterFactories
import io.element.android.features.messages.impl.timeline.model.TimelineItem
import io.element.android.features.messages.impl.timeline.model.event.TimelineItemImageContent
import io.element.android.features.messages.impl.timeline.model.event.TimelineItemLocationContent
import io.element.android.libraries.emoji.impl.picker.DefaultEmojiPickerRenderer
import io.element.android.libraries.matrix.api.core.EventId
import io.element.android.libraries.matrix.api.core.UserId
import io.element.android.libraries.matrix.api.timeline.Timeline
import io.element.android.libraries.matrix.impl.room.JoinedRustRoom
import io.element.android.services.analytics.api.AnalyticsService
import kotlinx.coroutines.CoroutineScope

/**
 * The screen of a room: its timeline and composer ([MessagesView]) on the room's
 * [timelineController]. The presenters are built from the graph's factories, with this node as
 * their navigator; what leaves the screen goes to the [Callback] plugin. The parameters typed [Any]
 * are the graph's dependencies of the screen's parts that are not written here.
 */
@Suppress("unused", "LongParameterList")
class MessagesNode(
    buildContext: BuildContext,
    plugins: List<Plugin>,
    private val appContext: Context,
    private val sessionCoroutineScope: CoroutineScope,
    private val room: JoinedRustRoom,
    private val analyticsService: AnalyticsService,
    messageComposerPresenterFactory: MessageComposerPresenter.Factory,
    timelinePresenterFactory: TimelinePresenter.Factory,
    messagesPresenterFactory: MessagesPresenter.Factory,
    actionListPresenterFactory: DefaultActionListPresenter.Factory,
    private val timelineItemPresenterFactories: TimelineItemPresenterFactories,
    private val mediaPlayer: Any?,
    private val permalinkParser: Any?,
    private val knockRequestsBannerRenderer: Any?,
    private val roomMemberModerationRenderer: Any?,
    private val eventContentValidationCache: Any?,
    private val emojiPickerRenderer: Any?,
    private val timelineController: TimelineController,
) : Node(buildContext, plugins = plugins), MessagesNavigator {
    /** What the room flow does for the screen. */
    interface Callback : Plugin {
        fun onOpenThread(threadRootId: EventId)

        /** Opens the poll screen, to start a poll in the timeline of [threadRootId] (the room's when null). */
        fun onCreatePoll(threadRootId: EventId?)

        fun onPreviewAttachments(attachments: List<Attachment>)

        fun onShareLocation()

        /** The room's title was clicked: the room details open. */
        fun onRoomDetailsClick()

        /** The call button of the room was clicked: the room's call starts (or its screen opens), from [context]. */
        fun onJoinCallClick(context: Context)

        /** Report the event [eventId] of [senderId] (the selection mode's report). */
        fun onReportMessage(eventId: EventId, senderId: UserId)

        /** A location message was clicked: its [location] (with the place's [description]) opens. */
        fun onShowLocation(location: Location, description: String?)

        /** Forward the event [eventId] (the room picker opens). */
        fun onForwardEvent(eventId: EventId)
        /** An image message was clicked: the media viewer opens on its event [eventId]. */
        fun onShowMedia(eventId: EventId)
    }

    private val callback = plugins<Callback>().firstOrNull()

    private val presenter = messagesPresenterFactory.create(
        navigator = this,
        messageComposerPresenter = messageComposerPresenterFactory.create_dCot7e0(timelineController, this, null),
        timelinePresenter = timelinePresenterFactory.create(timelineController, this),
        callScreenPresenter = null,
        timelineController = timelineController,
    )

    fun openThread(threadRootId: EventId) = callback?.onOpenThread(threadRootId)

    override fun onOpenThread(threadRootId: EventId) {
        openThread(threadRootId)
    }

    override fun onPreviewAttachments(attachments: List<Attachment>) {
        callback?.onPreviewAttachments(attachments)
    }

    override fun onForwardEvent(eventId: EventId) {
        callback?.onForwardEvent(eventId)
    }

    private val actionListPresenter = actionListPresenterFactory.create(Timeline.Mode.Live)

    @Composable
    override fun View(modifier: Modifier) {
        CompositionLocalProvider(LocalTimelineItemPresenterFactories provides timelineItemPresenterFactories) {
            MessagesView(
                presenter.present(),
                actionListPresenter.present(),
                emojiPickerRenderer as DefaultEmojiPickerRenderer,
                onCreatePollClick = { callback?.onCreatePoll(null) },
                onShareLocationClick = { callback?.onShareLocation() },
                modifier,
                onRoomDetailsClick = { callback?.onRoomDetailsClick() },
                onJoinCallClick = { callback?.onJoinCallClick(appContext) },
                onReportMessage = { eventId, senderId -> callback?.onReportMessage(eventId, senderId) },
                onEventContentClick = { _, event -> openEventContent(event, callback) },
            )
        }
    }
}

/**
 * What the click on [event]'s content opens through [callback]: a location shows on its screen, a sent image in the
 * media viewer. True when it opened something.
 */
internal fun openEventContent(event: TimelineItem.Event, callback: MessagesNode.Callback?): Boolean =
    when (val content = event.content) {
        is TimelineItemLocationContent -> {
            callback?.onShowLocation(content.location, content.description)
            true
        }
        is TimelineItemImageContent -> event.eventId?.let { callback?.onShowMedia(it) } != null
        else -> false
    }
