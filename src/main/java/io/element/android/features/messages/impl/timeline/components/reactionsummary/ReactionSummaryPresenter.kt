/*
 * Keeps which event's reactions are summarised. `present()` remembers a nullable `Summary` across
 * recompositions and returns it together with an event sink. `ShowReactionSummary` fills the
 * summary, and `Clear` resets it to null, which hides the view.
 */
package io.element.android.features.messages.impl.timeline.components.reactionsummary

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import io.element.android.libraries.architecture.Presenter
import io.element.android.libraries.matrix.api.core.UserId
import io.element.android.libraries.matrix.impl.room.JoinedRustRoom

/**
 * Keeps which event's reactions are summarised, from the long press on a reaction until dismissed,
 * with the names that the room's members go by.
 */
class ReactionSummaryPresenter(private val room: JoinedRustRoom) : Presenter<ReactionSummaryState> {
    @Composable
    override fun present(): ReactionSummaryState {
        // Starts as null, so no summary is shown until a `ShowReactionSummary` event arrives.
        var target by remember { mutableStateOf<ReactionSummaryState.Summary?>(null) }
        // Writing `target` in the sink triggers recomposition with the new state. Sender names are
        // read once, when the summary opens. Members without a display name are left out of the
        // map, so the view falls back for them.
        return ReactionSummaryState(target) { event ->
            target = when (event) {
                is ReactionSummaryEvent.ShowReactionSummary -> ReactionSummaryState.Summary(
                    reactions = event.reactions,
                    selectedKey = event.key,
                    selectedEventId = event.eventId,
                    senderNames = room.innerRoom.members().mapNotNull { member -> member.displayName?.let { UserId(member.userId) to it } }.toMap(),
                )
                // Null makes `ReactionSummaryView` return early, closing the sheet.
                ReactionSummaryEvent.Clear -> null
            }
        }
    }
}
