/*
 * Hosts the app-wide developer options screen, which needs no session. On each composition it asks
 * the injected presenter for state and passes it to AppDeveloperSettingsView. Back goes to
 * navigateUp, and the flavour's renderer fills the extra slot.
 */
package io.element.android.features.preferences.impl.developer.appsettings

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import com.bumble.appyx.core.plugin.Plugin
import io.element.android.features.preferences.impl.developer.NoopExtraDeveloperOptionsRenderer

/** The app-wide developer options (reachable before signing in too). */
class AppDeveloperSettingsNode(
    buildContext: BuildContext,
    plugins: List<Plugin>,
    private val presenter: AppDeveloperSettingsPresenter,
    val extraDeveloperOptionsRenderer: NoopExtraDeveloperOptionsRenderer,
) : Node(buildContext, plugins = plugins) {
    @Composable
    override fun View(modifier: Modifier) {
        // present() is composable, so its remembered values and coroutine scope belong to this
        // View's composition and are dropped when the view leaves it.
        val state = presenter.present()
        AppDeveloperSettingsView(
            state = state,
            onBackClick = ::navigateUp,
            extraContent = { extraDeveloperOptionsRenderer.Render() },
            modifier = modifier,
        )
    }
}
