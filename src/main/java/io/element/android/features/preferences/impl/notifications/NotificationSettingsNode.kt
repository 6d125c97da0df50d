/*
 * Hosts the notification settings page. The presenter's state goes to the view, and the view's
 * requests to edit a default mode or to troubleshoot go to an optional Callback plugin. Each
 * resume asks the presenter to check again whether the system lets the app notify.
 */
package io.element.android.features.preferences.impl.notifications

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import com.bumble.appyx.core.plugin.Plugin

/** The notification settings screen; opening a default mode's editor goes through [Callback]. */
class NotificationSettingsNode(
    buildContext: BuildContext,
    plugins: List<Plugin>,
    private val presenter: NotificationSettingsPresenter,
) : Node(buildContext, plugins = plugins) {
    interface Callback : Plugin {
        fun editDefaultNotificationMode(isOneToOne: Boolean)
        fun openTroubleshoot()
    }

    /**
     * Without a Callback plugin, those two clicks do nothing.
     */
    private val callback: Callback? = plugins.filterIsInstance<Callback>().firstOrNull()

    @Composable
    override fun View(modifier: Modifier) {
        val state = presenter.present()
        // Back from the system settings, the switch there may have changed.
        val lifecycle = LocalLifecycleOwner.current.lifecycle
        LaunchedEffect(lifecycle) {
            // Runs the refresh on every move to RESUMED, including the first, and stops when the
            // page pauses; it is keyed on lifecycle, so it restarts only if the owner changes.
            lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                state.eventSink(NotificationSettingsEvent.RefreshSystemNotificationsEnabled)
            }
        }
        NotificationSettingsView(
            state = state,
            onOpenEditDefault = { callback?.editDefaultNotificationMode(it) },
            onTroubleshootClick = { callback?.openTroubleshoot() },
            onBackClick = ::navigateUp,
            modifier = modifier,
        )
    }
}
