package io.element.android.features.preferences.impl.messagetextsize

/** The text size of messages, in sp, and where changes go. */
data class MessageTextSizeState(
    val textSize: Int,
    val eventSink: (MessageTextSizeEvent) -> Unit,
)
