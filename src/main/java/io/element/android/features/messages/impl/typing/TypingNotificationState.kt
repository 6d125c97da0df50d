package io.element.android.features.messages.impl.typing

import io.element.android.libraries.matrix.api.core.UserId
import kotlinx.collections.immutable.ImmutableList

/** Who is typing in the room ([typingMembers]), whether the line keeps its space while no one is, and whether it is drawn at all. */
data class TypingNotificationState(
    val typingMembers: ImmutableList<UserId>,
    val reserveSpace: Boolean,
    val renderTypingNotifications: Boolean,
)
