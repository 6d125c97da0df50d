/*
 * Shows a reaction summary in a modal bottom sheet and nothing while `target` is null. Dismissing
 * the sheet sends `Clear` back to the presenter. Inside, one chip per reaction shows its key and
 * sender count. The chip that is selected decides which senders are listed below it. That
 * selection is local UI state, seeded from `summary.selectedKey`.
 */
package io.element.android.features.messages.impl.timeline.components.reactionsummary

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ComposeUpdater
import androidx.compose.runtime.Composer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import io.element.android.libraries.designsystem.theme.components.ModalBottomSheet
import io.element.android.libraries.designsystem.theme.components.Text

/** The summary of an event's reactions in a bottom sheet, while one is shown. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ReactionSummaryView(state: ReactionSummaryState, modifier: Modifier = Modifier) {
    // The early return means no sheet is composed while no summary is targeted.
    val summary = state.target ?: return
    // Dismissing sends `Clear`; the presenter then sets `target` to null, and the next composition
    // returns at the line above.
    ModalBottomSheet(onDismissRequest = { state.eventSink(ReactionSummaryEvent.Clear) }, modifier = modifier) {
        ReactionSummaryViewContent(summary)
    }
}

/** One chip per reaction with its count; below, who sent the selected one. */
@Composable
fun ReactionSummaryViewContent(summary: ReactionSummaryState.Summary) {
    // Keyed on `summary`, so a new summary resets the selection to its own `selectedKey`. Chip
    // clicks change only this local state, never the presenter's.
    var selectedKey by remember(summary) { mutableStateOf(summary.selectedKey) }
    Column(Modifier.fillMaxWidth().padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // Reaction keys serve as item keys and must be unique in the list. A key "👍" with
            // three senders is labelled "👍 3".
            items(summary.reactions, key = { it.key }) { reaction ->
                FilterChip(
                    selected = reaction.key == selectedKey,
                    onClick = { selectedKey = reaction.key },
                    label = { Text("${reaction.key} ${reaction.senders.size}") },
                )
            }
        }
        // If `selectedKey` matches no reaction, no senders are listed. A sender missing from
        // `senderNames` is shown by the sender's `extractedDisplayName`.
        summary.reactions.firstOrNull { it.key == selectedKey }?.senders?.forEach { sender ->
            Text(summary.senderNames[sender] ?: sender.extractedDisplayName)
        }
    }
}

/** [ReactionSummaryViewContent] in its compiled form (composer and change flags last). */
@JvmName("ReactionSummaryViewContentCompiled")
fun ReactionSummaryViewContent(summary: ReactionSummaryState.Summary, composer: Composer, @Suppress("UNUSED_PARAMETER") changed: Int) {
    // Forwards to the composable through `ComposeUpdater.call`; `changed` is unused. The `JvmName`
    // keeps this overload's JVM name apart from the composable's.
    ComposeUpdater.call(composer) { ReactionSummaryViewContent(summary) }
}
