/*
 * Shows the space settings screen from the presenter's state and turns each click into a call on
 * every `Callback` plugin, leaving navigation to the parent. The back button calls `navigateUp`.
 */
package io.element.android.features.space.impl.settings

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import com.bumble.appyx.core.plugin.Plugin
import com.bumble.appyx.core.plugin.plugins

/** The space's settings screen; where each setting leads is the parent's job, through [Callback]. */
class SpaceSettingsNode(
    buildContext: BuildContext,
    plugins: List<Plugin>,
    private val presenter: SpaceSettingsPresenter,
) : Node(buildContext, plugins = plugins) {
    interface Callback : Plugin {
        fun onEditDetails()

        fun onSecurityAndPrivacy()

        fun onRolesAndPermissions()

        fun onLeaveSpace()
    }

    /**
     * Plugins are looked up again on each click rather than cached. With no `Callback` plugin, a
     * click does nothing.
     */
    private fun callbacks() = plugins<Callback>()

    @Composable
    override fun View(modifier: Modifier) {
        // `present()` runs inside composition, so the state is collected again on each
        // recomposition.
        SpaceSettingsView(
            state = presenter.present(),
            onBackClick = ::navigateUp,
            onEditDetailsClick = { callbacks().forEach { it.onEditDetails() } },
            onSecurityAndPrivacyClick = { callbacks().forEach { it.onSecurityAndPrivacy() } },
            onRolesAndPermissionsClick = { callbacks().forEach { it.onRolesAndPermissions() } },
            onLeaveSpaceClick = { callbacks().forEach { it.onLeaveSpace() } },
            modifier = modifier,
        )
    }
}
