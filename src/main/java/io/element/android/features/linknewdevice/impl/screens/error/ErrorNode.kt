/*
 * Shows why linking stopped, from an ErrorScreenType passed in as Inputs, and offers Try again and
 * Cancel. ErrorView maps each type to its message and builds the page; ErrorNode reads the type
 * from its plugins and forwards both actions, and back, to every Callback plugin.
 */
package io.element.android.features.linknewdevice.impl.screens.error

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import com.bumble.appyx.core.plugin.Plugin
import com.bumble.appyx.core.plugin.plugins
import io.element.android.features.linknewdevice.impl.LinkNewDevicePage
import io.element.android.libraries.architecture.NodeInputs
import ua.tubody.messenger.R

/** Why linking stopped, with Try again and Cancel. */
@Composable
fun ErrorView(
    type: ErrorScreenType,
    onRetry: () -> Unit,
    onCancel: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The when is exhaustive over the enum, so adding an ErrorScreenType fails to compile until it
    // gets a message here; Unknown reuses the shared error text.
    val text = when (type) {
        ErrorScreenType.Cancelled -> R.string.screen_link_new_device_error_cancelled
        ErrorScreenType.Expired -> R.string.screen_link_new_device_error_expired
        ErrorScreenType.InvalidData -> R.string.screen_link_new_device_error_invalid
        ErrorScreenType.NotSupported -> R.string.screen_link_new_device_error_not_supported
        ErrorScreenType.Unknown -> R.string.common_error
    }
    // Back acts as Cancel, so leaving the screen never retries.
    LinkNewDevicePage(
        text = stringResource(text),
        onBack = onCancel,
        modifier = modifier,
        primaryText = stringResource(R.string.action_retry),
        onPrimary = onRetry,
        secondaryText = stringResource(R.string.action_cancel),
        onSecondary = onCancel,
    )
}

/** The error step of linking a device; the type comes in as [Inputs]. */
class ErrorNode(
    buildContext: BuildContext,
    plugins: List<Plugin>,
) : Node(buildContext, plugins = plugins) {
    data class Inputs(val type: ErrorScreenType) : NodeInputs

    interface Callback : Plugin {
        fun onRetry()
        fun onCancel()
    }

    /**
     * With no Inputs among the plugins the type falls back to Unknown, which shows the generic
     * error.
     */
    private val type = plugins.filterIsInstance<Inputs>().firstOrNull()?.type ?: ErrorScreenType.Unknown

    @Composable
    override fun View(modifier: Modifier) {
        ErrorView(
            type = type,
            onRetry = { plugins<Callback>().forEach { it.onRetry() } },
            onCancel = { plugins<Callback>().forEach { it.onCancel() } },
            modifier = modifier,
        )
    }
}
