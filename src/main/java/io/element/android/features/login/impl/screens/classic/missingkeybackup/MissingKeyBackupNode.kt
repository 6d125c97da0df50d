/*
 * Renders the missing key backup notice from its presenter's state and offers only a back button,
 * which calls navigateUp and takes no other step.
 */
package io.element.android.features.login.impl.screens.classic.missingkeybackup

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import com.bumble.appyx.core.plugin.Plugin
import ua.tubody.messenger.R

/** Tells the user to turn on key backup in the previous app first; "back" leaves the screen. */
class MissingKeyBackupNode(
    buildContext: BuildContext,
    plugins: List<Plugin>,
    private val presenter: MissingKeyBackupPresenter,
) : Node(buildContext, plugins = plugins) {
    @Composable
    override fun View(modifier: Modifier) {
        // The state carries only the app name, read from the build meta.
        val state = presenter.present()
        Column(
            modifier = modifier.fillMaxSize().padding(24.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            Text(stringResource(R.string.screen_missing_key_backup_title), style = MaterialTheme.typography.headlineSmall)
            // The content string takes the app name as its format argument.
            Text(stringResource(R.string.screen_missing_key_backup_content, state.applicationName))
            // The button's only action is navigateUp; the notice sends no event or callback.
            Button(onClick = ::navigateUp, modifier = Modifier.fillMaxWidth()) { Text(stringResource(R.string.action_back)) }
        }
    }
}
