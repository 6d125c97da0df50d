/*
 * Immutable input for the deletion dialog: which events to delete, whether deleting for everyone
 * is permitted, and conversation details.
 */
package io.element.android.features.messages.impl.deletion

import io.element.android.libraries.matrix.api.core.EventId
import kotlinx.collections.immutable.ImmutableList

data class DeleteMessagesDialogState(
    val eventIds: ImmutableList<EventId>,
    val canDeleteForEveryone: Boolean,
    val isDm: Boolean,
    val recipientName: String?,
)
