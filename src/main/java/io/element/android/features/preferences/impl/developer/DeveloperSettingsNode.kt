/*
 * Hosts the session-level developer options screen. It builds one presenter from the factory when
 * the node is created, then feeds that presenter's state to DeveloperSettingsView on every
 * composition. Back goes to navigateUp, push history goes to the first Callback plugin, and the
 * renderer fills the extra slot.
 */
package io.element.android.features.preferences.impl.developer

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import com.bumble.appyx.core.plugin.Plugin

/** The developer options of the signed-in session. */
class DeveloperSettingsNode(
    buildContext: BuildContext,
    plugins: List<Plugin>,
    presenterFactory: DeveloperSettingsPresenter.Factory,
    val extraDeveloperOptionsRenderer: NoopExtraDeveloperOptionsRenderer,
) : Node(buildContext, plugins = plugins) {
    interface Callback : Plugin {
        fun openPushHistory()
    }

    /**
     * Only the first matching plugin is used. With none, the push history row does nothing.
     */
    private val callback: Callback? = plugins.filterIsInstance<Callback>().firstOrNull()

    /**
     * Created once per node, so the presenter lives as long as the node and not just one
     * composition.
     */
    private val presenter = presenterFactory.create()

    @Composable
    override fun View(modifier: Modifier) {
        DeveloperSettingsView(
            state = presenter.present(),
            onBackClick = ::navigateUp,
            onPushHistoryClick = { callback?.openPushHistory() },
            extraContent = { extraDeveloperOptionsRenderer.Render() },
            modifier = modifier,
        )
    }
}
