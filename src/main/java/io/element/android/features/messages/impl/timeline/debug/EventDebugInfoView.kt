/*
 * Shows an event's source in a `Scaffold`: a top bar with a title and a back button, and a lazy
 * list of sections. Each section has a title, a copy button and monospace text. Copying passes
 * that section's full text to `onCopy`.
 */
package io.element.android.features.messages.impl.timeline.debug

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import io.element.android.libraries.matrix.api.core.EventId
import ua.tubody.messenger.R

/**
 * Shows the source of an event: its id, the app's model of it, the JSON as received and the JSON
 * of its latest edit (the parts that are missing are left out); [onCopy] gets the part to copy.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun EventDebugInfoView(
    eventId: EventId?,
    model: String,
    originalJson: String?,
    latestEditedJson: String?,
    onCopy: (String) -> Unit,
    onBackClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The inner padding from the `Scaffold` keeps the list clear of the top bar.
    Scaffold(
        modifier = modifier,
        topBar = {
            TopAppBar(
                title = { Text(stringResource(R.string.action_view_source)) },
                navigationIcon = { TextButton(onClick = onBackClick) { Text(stringResource(R.string.action_back)) } },
            )
        },
    ) { padding ->
        LazyColumn(modifier = Modifier.fillMaxSize().padding(padding).padding(horizontal = 16.dp)) {
            // A null `eventId` leaves out the ID row; copying sends `id.value`.
            eventId?.let { id -> item { Section(title = "Event ID", text = id.value, onCopy = onCopy) } }
            // The model section is always present, even when `model` is empty.
            item { Section(title = "Model", text = model, onCopy = onCopy) }
            // Present only when the original JSON is non-null.
            originalJson?.let { json -> item { Section(title = "Original JSON", text = json, onCopy = onCopy) } }
            // Present only when an edit's JSON is non-null.
            latestEditedJson?.let { json -> item { Section(title = "Latest edit JSON", text = json, onCopy = onCopy) } }
        }
    }
}

/**
 * One titled block of text with a copy button beside its title.
 */
@Composable
private fun Section(title: String, text: String, onCopy: (String) -> Unit) {
    Column(modifier = Modifier.padding(vertical = 8.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // `weight(1f)` lets the title take the spare width and pushes the copy button to the
            // row's end.
            Text(title, modifier = Modifier.weight(1f))
            // Copies the whole `text`, not only what is visible.
            TextButton(onClick = { onCopy(text) }) { Text(stringResource(R.string.action_copy)) }
        }
        // Monospace keeps JSON indentation aligned.
        Text(text, fontFamily = FontFamily.Monospace)
    }
}
