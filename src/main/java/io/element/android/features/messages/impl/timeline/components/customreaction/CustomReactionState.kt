package io.element.android.features.messages.impl.timeline.components.customreaction

import io.element.android.features.messages.impl.timeline.model.TimelineItem
import io.element.android.libraries.emoji.impl.picker.DefaultEmojiPickerState

/** The sheet of emojis to react with to [target] (null while the sheet is closed). */
data class CustomReactionState(
    val target: TimelineItem.Event?,
    val emojiPickerState: DefaultEmojiPickerState,
    val eventSink: (CustomReactionEvent) -> Unit,
)
