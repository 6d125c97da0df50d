package io.element.android.features.messages.impl.timeline.components

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.ComposeUpdater
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import io.element.android.features.messages.impl.timeline.model.OutgoingMessageStatus
import io.element.android.features.messages.impl.timeline.model.TimelineItem
import io.element.android.features.messages.impl.timeline.protection.TimelineProtectionState
import io.element.android.libraries.designsystem.theme.messageBubbleColor
import io.element.android.libraries.matrix.api.timeline.Timeline

/**
 * Timeline composables that the minifier merged under the name of the call menu item's file
 * facade, in their compiled form (composer and change flags last).
 */
object CallMenuItemKt {
    @JvmStatic
    fun FloatingDateBadge(date: String, modifier: Modifier?, composer: Composer, changed: Int) {
        ComposeUpdater.call(composer) { FloatingDateBadge(date, modifier ?: Modifier) }
    }

    /**
     * The bubble of a message: its [content] on the bubble colour (the user's own messages on
     * theirs); a click runs [onClick], a long press [onLongClick]. The status, timeline mode,
     * media protection and action handler are the bubble's content's, which [content] holds.
     */
    @JvmStatic
    @OptIn(ExperimentalFoundationApi::class)
    @Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")
    fun MessageEventBubbleContent(
        event: TimelineItem.Event,
        status: OutgoingMessageStatus,
        mode: Timeline.Mode,
        protectionState: TimelineProtectionState,
        onClick: () -> Unit,
        onLongClick: () -> Unit,
        onAction: Function1<*, *>,
        modifier: Modifier?,
        content: ComposableLambda,
        composer: Composer,
        changed: Int,
    ) {
        ComposeUpdater.call(composer) {
            Surface(
                modifier = (modifier ?: Modifier).combinedClickable(onClick = onClick, onLongClick = onLongClick),
                shape = RoundedCornerShape(12.dp),
                color = messageBubbleColor(event.isMine),
            ) { content.invoke(currentComposer, 0) }
        }
    }

    /** The burst shown over a bubble when a quick reaction is sent: the [reaction], [count] times. */
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun QuickReactionBurstOverlay(reaction: String, count: Int, modifier: Modifier, composer: Composer, changed: Int) {
        ComposeUpdater.call(composer) { Text(reaction.repeat(count), modifier, style = MaterialTheme.typography.headlineMedium) }
    }
}
