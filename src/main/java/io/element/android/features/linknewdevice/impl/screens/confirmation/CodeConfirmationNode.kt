/*
 * Shows the check code as a large heading under the check-code text, with Cancel as the only
 * action. The code comes in among the node's plugins as Inputs, and Cancel and back both notify
 * every Callback plugin, leaving what happens next to the parent.
 */
package io.element.android.features.linknewdevice.impl.screens.confirmation

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import com.bumble.appyx.core.plugin.Plugin
import com.bumble.appyx.core.plugin.plugins
import io.element.android.compound.theme.ElementTheme
import io.element.android.features.linknewdevice.impl.LinkNewDevicePage
import io.element.android.libraries.architecture.NodeInputs
import io.element.android.libraries.designsystem.theme.components.Text
import ua.tubody.messenger.R

/** Shows the check code the other device must show too; Cancel stops the link. */
class CodeConfirmationNode(
    buildContext: BuildContext,
    plugins: List<Plugin>,
) : Node(buildContext, plugins = plugins) {
    data class Inputs(val code: String) : NodeInputs

    interface Callback : Plugin {
        fun onCancel()
    }

    /**
     * Reads the first Inputs among the plugins; with none, the code shown is the empty string.
     */
    private val code = plugins.filterIsInstance<Inputs>().firstOrNull()?.code.orEmpty()

    @Composable
    override fun View(modifier: Modifier) {
        // Back and Cancel share this one lambda, so both end the step the same way.
        val cancel = { plugins<Callback>().forEach { it.onCancel() } }
        LinkNewDevicePage(
            text = stringResource(R.string.screen_link_new_device_check_code),
            onBack = cancel,
            modifier = modifier,
            secondaryText = stringResource(R.string.action_cancel),
            onSecondary = cancel,
        ) {
            Text(text = code, style = ElementTheme.typography.fontHeadingLgBold)
        }
    }
}
