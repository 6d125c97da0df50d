/*
 * Draws the signed-in accounts as a titled list and reports the tapped account's user id to the
 * single Callback plugin. The accounts come from a presenter created when the view first composes.
 */
package io.element.android.libraries.accountselect.impl

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import com.bumble.appyx.core.plugin.Plugin
import com.bumble.appyx.core.plugin.plugins
import io.element.android.libraries.matrix.api.core.SessionId
import ua.tubody.messenger.R

/** Lets the user choose which signed-in account opens what was asked (a link shared into the app). */
class AccountSelectNode(
    buildContext: BuildContext,
    plugins: List<Plugin>,
    private val presenterFactory: AccountSelectPresenter.Factory,
) : Node(buildContext, plugins = plugins) {
    interface Callback : Plugin {
        fun onAccountSelected(sessionId: SessionId)
    }

    /**
     * single() throws at construction unless exactly one Callback plugin was given, so a tap
     * always has exactly one receiver.
     */
    private val callback = plugins<Callback>().single()

    @Composable
    override fun View(modifier: Modifier) {
        // Remembered, so recompositions reuse one presenter; a new one is made only if this view
        // leaves composition and comes back.
        val presenter = remember { presenterFactory.create() }
        // The presenter's list starts empty, so only the title shows until the stored sessions are
        // read.
        val state = presenter.present()
        LazyColumn(modifier = modifier.fillMaxSize()) {
            item { Text(stringResource(R.string.screen_account_select_title), Modifier.padding(16.dp), style = MaterialTheme.typography.titleLarge) }
            // Rows are keyed by user id, and keys must be unique across accounts or the list
            // throws.
            items(state.accounts, key = { it.userId.value }) { account ->
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable { callback.onAccountSelected(account.userId) }
                        .padding(horizontal = 16.dp, vertical = 12.dp),
                ) {
                    // The main line is the display name when there is one, otherwise the user id.
                    Text(account.displayName ?: account.userId.value, style = MaterialTheme.typography.bodyLarge)
                    // The small user id line is added only under a display name, so the id never
                    // shows twice.
                    if (account.displayName != null) {
                        Text(account.userId.value, style = MaterialTheme.typography.bodySmall)
                    }
                }
            }
        }
    }
}
