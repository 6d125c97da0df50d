/*
 * Hosts the first step, where the user picks a phone or a computer; the choice and back are both
 * passed to every Callback plugin.
 */
package io.element.android.features.linknewdevice.impl.screens.root

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import com.bumble.appyx.core.plugin.Plugin
import com.bumble.appyx.core.plugin.plugins

/** The first step of linking a device; [Callback] hears the choice. */
class LinkNewDeviceRootNode(
    buildContext: BuildContext,
    plugins: List<Plugin>,
    private val presenter: LinkNewDeviceRootPresenter,
) : Node(buildContext, plugins = plugins) {
    interface Callback : Plugin {
        /**
         * Called with the type the user tapped, Mobile from the primary button and Desktop from
         * the secondary.
         */
        fun onDeviceTypeSelected(deviceType: DeviceType)
        fun onDone()
    }

    @Composable
    override fun View(modifier: Modifier) {
        // Back is reported as onDone, not as a separate back event.
        LinkNewDeviceRootView(
            state = presenter.present(),
            onBackClick = { plugins<Callback>().forEach { it.onDone() } },
            onDeviceTypeSelected = { type -> plugins<Callback>().forEach { it.onDeviceTypeSelected(type) } },
            modifier = modifier,
        )
    }
}
