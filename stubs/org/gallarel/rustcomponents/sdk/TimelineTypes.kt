// Stand-in for the chat SDK's timeline: the items, contents and updates that a Timeline gives its
// listeners, and the contents it sends.
package org.gallarel.rustcomponents.sdk

sealed class EventOrTransactionId {
    data class EventId(val eventId: String) : EventOrTransactionId()

    data class TransactionId(val transactionId: String) : EventOrTransactionId()
}

data class RoomMessageEventContentWithoutRelation(val msgtype: String, val body: String, val formattedBody: String?)

/** Message content from Markdown: the text is the body; emphasis and code become HTML. */
fun messageEventContentFromMarkdown(md: String): RoomMessageEventContentWithoutRelation {
    val html = md
        .replace(Regex("\\*\\*(.+?)\\*\\*"), "<strong>$1</strong>")
        .replace(Regex("(?<![*\\w])\\*(?!\\s)(.+?)(?<!\\s)\\*"), "<em>$1</em>")
        .replace(Regex("`([^`]+)`"), "<code>$1</code>")
    return RoomMessageEventContentWithoutRelation("m.text", md, html.takeIf { it != md })
}

fun messageEventContentFromMarkdownAsEmote(md: String): RoomMessageEventContentWithoutRelation =
    messageEventContentFromMarkdown(md).copy(msgtype = "m.emote")

sealed class EditedContent {
    data class RoomMessage(val content: RoomMessageEventContentWithoutRelation) : EditedContent()
}

data class MessageContent(
    val msgtype: String,
    val body: String,
    val formattedBody: String?,
    val isEdited: Boolean,
    /** The location of an `m.location` message. */
    val location: LocationContent? = null,
    /** The media of an `m.image`, `m.audio`, `m.video` or `m.file` message (its mxc:// URL). */
    val url: String? = null,
    /** The media's type and (audio, video) length in milliseconds, from the message's `info`. */
    val mimetype: String? = null,
    val durationMs: Long? = null,
    /** Whether an `m.audio` message is a voice message (it carries the MSC3245 voice flag). */
    val isVoice: Boolean = false,
)

/** The location of an `m.location` message: its geo URI and the description of the place (MSC3488), if any. */
data class LocationContent(val body: String, val geoUri: String, val description: String?)

sealed class MsgLikeKind {
    data class Message(val content: MessageContent) : MsgLikeKind()

    object Redacted : MsgLikeKind()

    data class Other(val eventType: String, val contentJson: String) : MsgLikeKind()

    /** A poll start event, with its latest edit folded in. */
    data class Poll(
        val question: String,
        val kind: PollKind,
        val maxSelections: ULong,
        val answers: List<PollAnswer>,
        val hasBeenEdited: Boolean,
    ) : MsgLikeKind()
}

data class ReactionSenderData(val senderId: String, val timestamp: ULong)

data class Reaction(val key: String, val senders: List<ReactionSenderData>)

data class MsgLikeContent(
    val kind: MsgLikeKind,
    val reactions: List<Reaction>,
    val inReplyTo: InReplyToDetails?,
    /** The thread this event is the root of, when it has replies in an `m.thread` relation. */
    val threadSummary: ThreadSummary? = null,
)

/** The thread started on an event: how many replies it has. */
data class ThreadSummary(val numReplies: ULong)

data class `TimelineItemContent$MsgLike`(val content: MsgLikeContent) : TimelineItemContent()

sealed class ProfileDetails {
    object Unavailable : ProfileDetails()

    object Pending : ProfileDetails()

    data class Ready(val displayName: String?, val displayNameAmbiguous: Boolean, val avatarUrl: String?) : ProfileDetails()

    data class Error(val message: String) : ProfileDetails()
}

sealed class EmbeddedEventDetails {
    object Unavailable : EmbeddedEventDetails()

    object Pending : EmbeddedEventDetails()

    data class Ready(
        val content: TimelineItemContent,
        val sender: String,
        val senderProfile: ProfileDetails,
        val timestamp: ULong,
        val eventOrTransactionId: EventOrTransactionId,
    ) : EmbeddedEventDetails()

    data class Error(val message: String) : EmbeddedEventDetails()
}

data class InReplyToDetails(private val eventId: String, private val event: EmbeddedEventDetails) {
    fun eventId(): String = eventId

    fun event(): EmbeddedEventDetails = event
}

data class EventTimelineItem(
    val isRemote: Boolean,
    val eventOrTransactionId: EventOrTransactionId,
    val sender: String,
    val senderProfile: ProfileDetails,
    val isOwn: Boolean,
    val timestamp: ULong,
    val content: TimelineItemContent,
    /** Set on a local echo (not yet sent): failed when the server refused it. */
    val localSendState: EventSendState? = null,
)

sealed class EventSendState {
    data class SendingFailed(val error: String) : EventSendState()
}

data class TimelineItem(private val uniqueId: String, private val event: EventTimelineItem?) {
    fun uniqueId(): String = uniqueId

    fun asEvent(): EventTimelineItem? = event
}

sealed class TimelineDiff {
    data class Reset(val values: List<TimelineItem>) : TimelineDiff()

    data class PushBack(val value: TimelineItem) : TimelineDiff()

    data class Set(val index: UInt, val value: TimelineItem) : TimelineDiff()

    data class Remove(val index: UInt) : TimelineDiff()

    object Clear : TimelineDiff()
}

interface TimelineListener {
    fun onUpdate(diff: List<TimelineDiff>)
}

enum class PollKind {
    DISCLOSED,
    UNDISCLOSED,
}

data class PollAnswer(val id: String, val text: String)
