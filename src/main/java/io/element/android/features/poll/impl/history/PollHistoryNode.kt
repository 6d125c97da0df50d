/*
 * Shows the poll history from presenter.present(), which is called again on each composition. A
 * row holds one button per PollHistoryFilter value, above a lazy list of the polls for the active
 * filter. Filter changes, votes and ends go to the presenter's event sink. Edits bypass the
 * presenter and are passed to every Callback plugin given to the node.
 */
package io.element.android.features.poll.impl.history

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import com.bumble.appyx.core.plugin.Plugin
import com.bumble.appyx.core.plugin.plugins
import io.element.android.features.poll.api.pollcontent.PollContentView
import io.element.android.features.poll.impl.history.model.PollHistoryFilter
import io.element.android.libraries.matrix.api.core.EventId

/** The room's polls: a list per filter, with voting, ending and editing (through the [Callback]). */
class PollHistoryNode(
    buildContext: BuildContext,
    plugins: List<Plugin>,
    private val presenter: PollHistoryPresenter,
) : Node(buildContext, plugins = plugins) {
    interface Callback : Plugin {
        fun onEditPoll(pollStartId: EventId)
    }

    @Composable
    override fun View(modifier: Modifier) {
        val state = presenter.present()
        Column(modifier.fillMaxSize()) {
            Row {
                // The active filter's button is disabled, so tapping it sends nothing. Each label
                // is the enum constant's name exactly as written.
                PollHistoryFilter.entries.forEach { filter ->
                    TextButton(onClick = { state.eventSink(PollHistoryEvent.SelectFilter(filter)) }, enabled = filter != state.activeFilter) {
                        Text(filter.name)
                    }
                }
            }
            LazyColumn {
                // Each item shows its formatted date above the shared poll view. That view reports
                // the poll's start id with every action, and the id is forwarded unchanged.
                items(state.pollHistoryForFilter) { item ->
                    Column(Modifier.fillMaxWidth().padding(16.dp)) {
                        Text(item.formattedDate)
                        PollContentView(
                            item.state,
                            onSelectAnswer = { pollStartId, answerId -> state.eventSink(PollHistoryEvent.SelectAnswer(pollStartId, answerId)) },
                            onEditPoll = { pollStartId -> plugins<Callback>().forEach { it.onEditPoll(pollStartId) } },
                            onEndPoll = { pollStartId -> state.eventSink(PollHistoryEvent.EndPoll(pollStartId)) },
                        )
                    }
                }
            }
        }
    }
}
