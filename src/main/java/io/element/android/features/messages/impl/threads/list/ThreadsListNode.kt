/*
 * Draws the threads list from the presenter's state: a back button, a title, then one of an empty
 * message, a lazy list, a retry button or a loading text. Each row shows the root's sender and
 * body. A tap on a row passes the root event id to the first Callback plugin; with no Callback the
 * tap does nothing.
 */
package io.element.android.features.messages.impl.threads.list

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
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
import io.element.android.libraries.architecture.AsyncData
import ua.tubody.messenger.R

/** The room's threads; a tap opens the thread through the [Callback] the flow gives. */
class ThreadsListNode(
    buildContext: BuildContext,
    plugins: List<Plugin>,
    private val presenter: ThreadsListPresenter,
) : Node(buildContext, plugins = plugins) {
    fun interface Callback : Plugin {
        fun onOpenThread(threadRootEventId: String)
    }

    @Composable
    override fun View(modifier: Modifier) {
        val state = presenter.present()
        // Read from the node's plugins on each composition, not from the presenter's state.
        val callback = plugins.filterIsInstance<Callback>().firstOrNull()
        Column(modifier.padding(16.dp)) {
            TextButton(onClick = ::navigateUp) { Text(stringResource(R.string.action_back)) }
            Text(stringResource(R.string.screen_threads_list_title))
            // Uninitialized and Loading both fall to the else branch, so a reload shows the
            // loading text even when Loading carries the previous list.
            when (val threads = state.threads) {
                is AsyncData.Success -> if (threads.data.isEmpty()) {
                    Text(stringResource(R.string.screen_threads_list_empty))
                } else {
                    LazyColumn {
                        // Root event ids key the rows, so they must be unique within one list; a
                        // repeated id makes LazyColumn throw.
                        items(threads.data, key = { it.rootEventId }) { thread ->
                            Column(
                                Modifier.fillMaxWidth().clickable { callback?.onOpenThread(thread.rootEventId) }.padding(vertical = 8.dp),
                            ) {
                                Text(thread.senderId)
                                Text(thread.body)
                            }
                        }
                    }
                }
                is AsyncData.Failure -> TextButton(onClick = { state.eventSink(ThreadsListEvent.Refresh) }) {
                    // The error text is itself the retry button: a tap sends Refresh, which bumps
                    // the presenter's counter and starts a new load.
                    Text(stringResource(R.string.common_error))
                }
                else -> Text(stringResource(R.string.common_loading))
            }
        }
    }
}
