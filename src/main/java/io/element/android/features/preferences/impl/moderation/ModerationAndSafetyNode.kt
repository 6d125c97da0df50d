/*
 * Hosts the moderation and safety page. It passes the presenter's state to the view and turns the
 * blocked users click into a call on the settings flow's callback.
 */
package io.element.android.features.preferences.impl.moderation

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import com.bumble.appyx.core.plugin.Plugin
import io.element.android.features.preferences.impl.PreferencesCallback

/** The moderation and safety settings screen; the blocked users entry asks the settings flow to open that list. */
class ModerationAndSafetyNode(
    buildContext: BuildContext,
    plugins: List<Plugin>,
    private val presenter: ModerationAndSafetyPresenter,
) : Node(buildContext, plugins = plugins) {
    /**
     * Taken from the plugins at construction; with no PreferencesCallback among them, the blocked
     * users click does nothing.
     */
    private val callback: PreferencesCallback? = plugins.filterIsInstance<PreferencesCallback>().firstOrNull()

    @Composable
    override fun View(modifier: Modifier) {
        val state = presenter.present()
        ModerationAndSafetyView(
            state = state,
            onBackClick = ::navigateUp,
            onBlockedUsersClick = { callback?.navigateToBlockedUsers() },
            modifier = modifier,
        )
    }
}
