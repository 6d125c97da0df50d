/*
 * Tracks which timeline event the custom reaction sheet is open for, and pairs it with the emoji
 * picker's state. The target starts as null. Showing the sheet sets the target to the event, and
 * dismissing it clears the target back to null.
 */
package io.element.android.features.messages.impl.timeline.components.customreaction

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import io.element.android.features.messages.impl.timeline.model.TimelineItem
import io.element.android.libraries.architecture.Presenter
import io.element.android.libraries.emoji.api.recentemojis.GetRecentEmojis
import io.element.android.libraries.emoji.impl.picker.DefaultEmojiPickerPresenter

/** Opens the emoji picker (recent emojis first) for the event to react to, until dismissed. */
class CustomReactionPresenter(
    emojiPickerPresenterFactory: DefaultEmojiPickerPresenter.Factory,
    getRecentEmojis: GetRecentEmojis,
) : Presenter<CustomReactionState> {
    /**
     * The picker presenter is built once per instance, so every present call shares the same
     * picker and its recent-emoji source.
     */
    private val emojiPickerPresenter = emojiPickerPresenterFactory.create(getRecentEmojis)

    @Composable
    override fun present(): CustomReactionState {
        // The target survives recompositions but is lost when present leaves composition.
        var target by remember { mutableStateOf<TimelineItem.Event?>(null) }
        return CustomReactionState(target, emojiPickerPresenter.present()) { event ->
            target = when (event) {
                is CustomReactionEvent.ShowCustomReactionSheet -> event.event
                CustomReactionEvent.DismissCustomReactionSheet -> null
            }
        }
    }
}
