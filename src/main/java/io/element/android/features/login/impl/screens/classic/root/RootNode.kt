/*
 * Shows one screen that offers to keep using an existing account or to pick another, and hands
 * each choice to a callback plugin. The node reads its user ID input and its callback from the
 * plugins it was built with, once, when it is constructed. The view only draws a title and two
 * full-width buttons. Each button calls one callback method directly, so the node itself does no
 * navigation and keeps no state about the choice.
 */
package io.element.android.features.login.impl.screens.classic.root

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import com.bumble.appyx.core.plugin.Plugin
import com.bumble.appyx.core.plugin.plugins
import io.element.android.libraries.architecture.NodeInputs
import ua.tubody.messenger.R

/** Offers to continue with the previous app's account ([Inputs.userId]) or to use another one. */
class RootNode(
    buildContext: BuildContext,
    plugins: List<Plugin>,
) : Node(buildContext, plugins = plugins) {
    /**
     * Carries the user ID that is passed as the format argument of the continue button's string
     * resource.
     */
    data class Inputs(val userId: String) : NodeInputs

    /**
     * Supplied as a plugin by the parent. The node calls exactly one of these methods per button
     * click.
     */
    interface Callback : Plugin {
        fun onContinueWithClassicAccount()

        fun onUseAnotherAccount()
    }

    /**
     * first() throws NoSuchElementException when no Inputs plugin was passed, so the node cannot
     * be built without one. If several are passed, the first one wins.
     */
    private val inputs = plugins<Inputs>().first()
    /**
     * single() throws when there is no callback plugin or more than one, so exactly one must be
     * attached.
     */
    private val callback = plugins<Callback>().single()

    @Composable
    override fun View(modifier: Modifier) {
        Column(
            modifier = modifier.fillMaxSize().padding(24.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            Text(
                text = stringResource(R.string.screen_classic_root_title),
                style = MaterialTheme.typography.headlineSmall,
                textAlign = TextAlign.Center,
                modifier = Modifier.fillMaxWidth(),
            )
            Button(onClick = callback::onContinueWithClassicAccount, modifier = Modifier.fillMaxWidth()) {
                Text(stringResource(R.string.screen_classic_root_continue, inputs.userId))
            }
            OutlinedButton(onClick = callback::onUseAnotherAccount, modifier = Modifier.fillMaxWidth()) {
                Text(stringResource(R.string.screen_classic_root_other_account))
            }
        }
    }
}
