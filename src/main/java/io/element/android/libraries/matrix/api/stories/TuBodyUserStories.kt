package io.element.android.libraries.matrix.api.stories

import io.element.android.libraries.matrix.api.core.EventId
import io.element.android.libraries.matrix.api.core.UserId

/** The stories one user has up, by their event ids; a user with none has an empty list. */
data class TuBodyUserStories(
    val userId: UserId,
    val storyEventIds: List<EventId> = emptyList(),
) {
    /** No ring without stories, else one segment per story. */
    fun toRingState(): TuBodyStoryRingState =
        if (storyEventIds.isEmpty()) TuBodyStoryRingState.None else TuBodyStoryRingState.Active(storyEventIds.size)
}
