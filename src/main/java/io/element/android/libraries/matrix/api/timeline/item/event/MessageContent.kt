package io.element.android.libraries.matrix.api.timeline.item.event

/** A room message: its [body], its HTML form if any, and whether it was edited since sent. */
data class MessageContent(
    val body: String,
    val formattedBody: String?,
    val isEdited: Boolean,
    /** The message type (`m.text`, `m.emote`, `m.notice`, ...). */
    val msgType: String = "m.text",
    /** For an `m.location` message: the geo URI of the place, and its description if it has one. */
    val geoUri: String? = null,
    val locationDescription: String? = null,
    /** The mxc:// URL of a media message's file (an image, a voice message, ...). */
    val url: String? = null,
    /** A media message's file type and (audio, video) length in milliseconds, when the message says them. */
    val mimeType: String? = null,
    val durationMillis: Long? = null,
    /** Whether an `m.audio` message is a voice message. */
    val isVoice: Boolean = false,
) : EventContent

/** An event whose content was removed (redacted). */
data object RedactedContent : EventContent

/** An event the API does not model beyond its type. */
data class UnknownContent(val eventType: String) : EventContent
