package io.element.android.features.messages.impl

import android.os.Parcelable
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.bumble.appyx.core.composable.Children
import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import com.bumble.appyx.core.node.ParentNode
import com.bumble.appyx.core.plugin.Plugin
import com.bumble.appyx.core.plugin.plugins
import com.bumble.appyx.navmodel.backstack.BackStack
import com.bumble.appyx.navmodel.backstack.operation.push
import io.element.android.features.messages.impl.attachments.Attachment
import io.element.android.features.messages.impl.attachments.preview.AttachmentsPreviewNode
import io.element.android.features.messages.impl.threads.ThreadedMessagesNode
import io.element.android.features.location.api.Location
import io.element.android.features.location.impl.share.DefaultShareLocationEntryPoint
import io.element.android.features.location.impl.show.DefaultShowLocationEntryPoint
import io.element.android.features.poll.api.create.CreatePollMode
import io.element.android.features.poll.impl.create.DefaultCreatePollEntryPoint
import io.element.android.features.messages.impl.timeline.TimelineController
import io.element.android.libraries.architecture.createNode
import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import io.element.android.libraries.matrix.api.core.EventId
import io.element.android.libraries.matrix.api.core.UserId
import io.element.android.libraries.mediaviewer.impl.DefaultMediaViewerEntryPoint
import io.element.android.features.messages.impl.report.ReportMessageNode
import io.element.android.features.messages.impl.report.ReportMessagePresenter
import io.element.android.libraries.matrix.api.room.BaseRoom
import io.element.android.libraries.matrix.api.timeline.Timeline
import io.element.android.services.analytics.api.AnalyticsService
import kotlinx.parcelize.Parcelize
import android.content.Context
import io.element.android.features.call.api.CallData
import io.element.android.features.call.impl.DefaultElementCallEntryPoint

/**
 * The screens of a room's messages: the room screen ([MessagesNode]), the threads opened from
 * it ([ThreadedMessagesNode]), the poll screen, the location sharing and the attachments
 * preview opened from their composer's attachment menu, the location of a location message clicked, the media viewer of an image
 * clicked, and the report of a message selected. The parameters typed [Any] are the graph's
 * entry points and helpers of the screens the flow does not open yet (forwarding,
 * knock requests, verification); the poll, location, media viewer and call ones are cast where they are used. The room's call
 * starts from the room screen's call button.
 */
@Suppress("unused", "LongParameterList")
class MessagesFlowNode(
    buildContext: BuildContext,
    plugins: List<Plugin>,
    private val roomListService: Any?,
    private val sessionId: String,
    private val shareLocationEntryPoint: Any?,
    private val showLocationEntryPoint: Any?,
    private val createPollEntryPoint: Any?,
    private val elementCallEntryPoint: Any?,
    private val mediaViewerEntryPoint: Any?,
    private val forwardEntryPoint: Any?,
    private val analyticsService: AnalyticsService,
    private val locationService: Any?,
    private val room: BaseRoom,
    private val roomMemberProfilesCache: Any?,
    private val roomNamesCache: Any?,
    private val mentionSpanUpdater: Any?,
    private val mentionSpanTheme: Any?,
    private val pinnedEventsTimelineProvider: Any?,
    private val timelineController: TimelineController,
    private val knockRequestsListEntryPoint: Any?,
    private val dateFormatter: Any?,
    private val coroutineDispatchers: CoroutineDispatchers,
    private val hasVulkanSupport: Any?,
    private val outgoingVerificationEntryPoint: Any?,
) : ParentNode<MessagesFlowNode.NavTarget>(
    navModel = BackStack(initialElement = NavTarget.Messages, savedStateMap = buildContext.savedStateMap),
    buildContext = buildContext,
    plugins = plugins,
) {
    sealed interface NavTarget : Parcelable {
        @Parcelize
        data object Messages : NavTarget

        @Parcelize
        data class Thread(val threadRootId: String) : NavTarget

        /** The poll screen, for a new poll in the thread of [threadRootId] (in the room when null). */
        @Parcelize
        data class CreatePoll(val threadRootId: String?) : NavTarget

        /** The files picked in the composer, shown before they are sent. */
        @Parcelize
        data class AttachmentsPreview(val attachments: List<Attachment>) : NavTarget

        /** Sharing the user's location in the room. */
        @Parcelize
        data object ShareLocation : NavTarget

        /** The location at [lat], [lon] (with its [accuracy] in metres, if known) of a message, and the place's [description]. */
        @Parcelize
        data class ShowLocation(val lat: Double, val lon: Double, val accuracy: Float?, val description: String?) : NavTarget

        /** The media viewer, on the media event [eventId] (as the room's gallery opens it). */
        @Parcelize
        data class MediaViewer(val eventId: String) : NavTarget

        /** Reporting the event [eventId] of [senderId]. */
        @Parcelize
        data class ReportMessage(val eventId: String, val senderId: String) : NavTarget
    }

    private val backstack get() = navModel as BackStack<NavTarget>

    private val messagesCallback = object : MessagesNode.Callback {
        override fun onOpenThread(threadRootId: EventId) = backstack.push(NavTarget.Thread(threadRootId.value))

        override fun onCreatePoll(threadRootId: EventId?) = backstack.push(NavTarget.CreatePoll(threadRootId?.value))

        override fun onPreviewAttachments(attachments: List<Attachment>) = backstack.push(NavTarget.AttachmentsPreview(attachments))

        override fun onShareLocation() = backstack.push(NavTarget.ShareLocation)

        override fun onRoomDetailsClick() = plugins<MessagesFlowNode.Callback>().forEach { it.navigateToRoomDetails() }

        override fun onJoinCallClick(context: Context) =
            (elementCallEntryPoint as DefaultElementCallEntryPoint).startCall(context, CallData(room.sessionId, room.roomId))

        override fun onReportMessage(eventId: EventId, senderId: UserId) = backstack.push(NavTarget.ReportMessage(eventId.value, senderId.value))

        override fun onShowLocation(location: Location, description: String?) =
            backstack.push(NavTarget.ShowLocation(location.lat, location.lon, location.accuracy, description))

        override fun onForwardEvent(eventId: EventId) = plugins<MessagesFlowNode.Callback>().forEach { it.forwardEvent(eventId) }
        override fun onShowMedia(eventId: EventId) = backstack.push(NavTarget.MediaViewer(eventId.value))
    }

    /** What the room flow around the messages opens for them. */
    interface Callback : Plugin {
        fun navigateToRoomDetails()

        fun forwardEvent(eventId: EventId)
    }

    override fun resolve(navTarget: NavTarget, buildContext: BuildContext): Node = when (navTarget) {
        NavTarget.Messages -> createNode<MessagesNode>(buildContext, listOf(messagesCallback))
        is NavTarget.Thread -> createNode<ThreadedMessagesNode>(
            buildContext,
            listOf(ThreadedMessagesNode.Inputs(EventId(navTarget.threadRootId)), messagesCallback),
        )
        is NavTarget.CreatePoll -> (createPollEntryPoint as DefaultCreatePollEntryPoint).createNode(
            this,
            buildContext,
            CreatePollMode.NewPoll,
            navTarget.threadRootId?.let { Timeline.Mode.Thread(EventId(it)) } ?: Timeline.Mode.Live,
        )
        is NavTarget.AttachmentsPreview -> createNode<AttachmentsPreviewNode>(buildContext, listOf(AttachmentsPreviewNode.Inputs(navTarget.attachments)))
        NavTarget.ShareLocation -> (shareLocationEntryPoint as DefaultShareLocationEntryPoint).createNode(this, buildContext)
        is NavTarget.ShowLocation -> (showLocationEntryPoint as DefaultShowLocationEntryPoint).createNode(
            this,
            buildContext,
            DefaultShowLocationEntryPoint.Params(Location(navTarget.lat, navTarget.lon, navTarget.accuracy), navTarget.description),
        )
        is NavTarget.MediaViewer -> (mediaViewerEntryPoint as DefaultMediaViewerEntryPoint)
            .createNode(this, buildContext, DefaultMediaViewerEntryPoint.Params(EventId(navTarget.eventId)))
        is NavTarget.ReportMessage -> createNode<ReportMessageNode>(
            buildContext,
            listOf(ReportMessageNode.Inputs(ReportMessagePresenter.Inputs(EventId(navTarget.eventId), UserId(navTarget.senderId)))),
        )
    }

    @Composable
    override fun View(modifier: Modifier) {
        Children(navModel = navModel, modifier = modifier)
    }

    typealias MetroFactory = `MessagesFlowNode$MetroFactory`
}
