/*
 * Shows the presenter's pinnedEvents with a back button and a title. On success it shows either
 * the empty text or a list where each row has the sender id, the body, and copy and unpin buttons.
 * On failure a button asks the presenter to refresh, and any other case shows the loading text.
 * Copy stays in the node (clipboard and toast), while unpin and refresh go to the presenter as
 * events.
 */
package io.element.android.features.messages.impl.pinned.list

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import com.bumble.appyx.core.plugin.Plugin
import io.element.android.libraries.androidutils.clipboard.ClipboardHelper
import io.element.android.libraries.androidutils.toast.AndroidToastHelper
import io.element.android.libraries.architecture.AsyncData
import ua.tubody.messenger.R

/**
 * The room's pinned messages: each can be copied or unpinned. The timeline item and action list
 * factories, the permalink parser and the emoji picker are the graph's, kept for the rich rows.
 */
@Suppress("LongParameterList", "unused")
class PinnedMessagesListNode(
    buildContext: BuildContext,
    plugins: List<Plugin>,
    presenterFactory: PinnedMessagesListPresenter.Factory,
    private val actionListPresenterFactory: Any?,
    private val timelineItemPresenterFactories: Any?,
    private val permalinkParser: Any?,
    private val emojiPickerRenderer: Any?,
    private val clipboardHelper: ClipboardHelper,
    private val toastHelper: AndroidToastHelper,
) : Node(buildContext, plugins = plugins) {
    /**
     * Built once per node, so each recomposition of View calls present() on the same presenter.
     */
    private val presenter = presenterFactory.create()

    @Composable
    override fun View(modifier: Modifier) {
        val state = presenter.present()
        Column(modifier.padding(16.dp)) {
            // navigateUp is the Appyx node's own and leaves this screen.
            TextButton(onClick = ::navigateUp) { Text(stringResource(R.string.action_back)) }
            Text(stringResource(R.string.screen_room_details_pinned_events_row_title))
            // Any AsyncData case other than Success and Failure falls to the loading text below.
            when (val pinned = state.pinnedEvents) {
                is AsyncData.Success -> if (pinned.data.isEmpty()) {
                    Text(stringResource(R.string.screen_pinned_timeline_empty))
                } else {
                    LazyColumn {
                        // Rows are keyed by event id, so when an unpin removes one, the rows after
                        // it keep their composition instead of shifting by position.
                        items(pinned.data, key = { it.eventId.value }) { event ->
                            Column(Modifier.fillMaxWidth().padding(vertical = 8.dp)) {
                                Text(event.senderId)
                                Text(event.body)
                                Row {
                                    TextButton(onClick = { copy(event.body) }) { Text(stringResource(R.string.action_copy)) }
                                    // The row goes away only when the presenter's pinnedEvents no
                                    // longer holds the event, since the list is drawn from that
                                    // state alone.
                                    TextButton(onClick = { state.eventSink(PinnedMessagesListEvent.Unpin(event.eventId)) }) {
                                        Text(stringResource(R.string.action_unpin))
                                    }
                                }
                            }
                        }
                    }
                }
                is AsyncData.Failure -> TextButton(onClick = { state.eventSink(PinnedMessagesListEvent.Refresh) }) {
                    // The error text is the button's label; tapping it sends Refresh to reload the
                    // list.
                    Text(stringResource(R.string.common_error))
                }
                else -> Text(stringResource(R.string.common_loading))
            }
        }
    }

    /**
     * Copies the body as plain text, then confirms with a toast.
     */
    private fun copy(text: String) {
        clipboardHelper.copyPlainText(text)
        toastHelper.showToast(R.string.common_copied_to_clipboard)
    }
}
