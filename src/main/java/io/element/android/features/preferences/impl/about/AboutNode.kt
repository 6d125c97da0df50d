/*
 * Puts the About screen into the navigation tree: each composition asks the presenter for its
 * state and gives AboutView three actions. A legal entry opens its url through the platform URI
 * handler. The licenses row notifies every attached Callback plugin, and back pops this node.
 */
package io.element.android.features.preferences.impl.about

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalUriHandler
import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import com.bumble.appyx.core.plugin.Plugin
import com.bumble.appyx.core.plugin.plugins

class AboutNode(
    buildContext: BuildContext,
    plugins: List<Plugin>,
    private val presenter: AboutPresenter,
) : Node(buildContext, plugins = plugins) {

    interface Callback : Plugin {
        fun onOpenOssLicenses()
    }

    @Composable
    override fun View(modifier: Modifier) {
        val state = presenter.present()
        val uriHandler = LocalUriHandler.current
        AboutView(
            state = state,
            onElementLegalSelected = { uriHandler.openUri(it.url) },
            onLicenseSelected = { plugins<Callback>().forEach { it.onOpenOssLicenses() } },
            onBackClick = ::navigateUp,
            modifier = modifier,
        )
    }
}
