/*
 * Computes the suggestions for the current composer input and writes them into a Compose snapshot
 * list. Readers of that list then see the new entries in place, without getting a new list object.
 */
package io.element.android.features.messages.impl.messagecomposer

import androidx.compose.runtime.snapshots.SnapshotStateList

import io.element.android.features.share.impl.`SharePresenter$present$1$1`
import io.element.android.libraries.matrix.api.room.RoomMembersState
import io.element.android.libraries.textcomposer.model.Suggestion

/**
 * Runs the given suggestion through the suggestions processor and replaces the content of [suggestions] with the result.
 */
internal suspend fun MessageComposerPresenter.resolveSuggestions(
    suggestion: Suggestion?,
    roomMembersState: RoomMembersState,
    roomAliasSuggestions: List<*>,
    currentUserId: String,
    suggestions: SnapshotStateList<Any?>,
): Boolean {
    // The suggestion may be null, and isInThread is passed along with the user id. The result is
    // cast to a list, which throws if the processor returns anything else.
    val newSuggestions = suggestionsProcessor.process_so4JWmQ(
        suggestion,
        roomMembersState,
        roomAliasSuggestions,
        currentUserId,
        `SharePresenter$present$1$1`(this),
        isInThread,
    ) as List<*>
    // Clearing first and then adding replaces the contents in place. The returned Boolean comes
    // from addAll, so it is false when the processor returns an empty list.
    return suggestions.run {
        clear()
        addAll(newSuggestions)
    }
}
