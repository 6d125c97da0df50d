package io.element.android.features.ftue.impl.notifications

import android.app.Activity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import com.bumble.appyx.core.plugin.Plugin

/**
 * The notifications step of the first run. Its presenter is built with the [Callback] plugin the
 * flow passes, and tells it when the user has answered. Back leaves the app, as the first run
 * has nothing behind it.
 */
class NotificationsOptInNode(
    buildContext: BuildContext,
    plugins: List<Plugin>,
    presenterFactory: NotificationsOptInPresenter.Factory,
) : Node(buildContext, plugins = plugins) {
    /** Told once the user answered the notifications question. */
    interface Callback : Plugin {
        fun onNotificationsOptInFinished()
    }

    private val callback: Callback = plugins.filterIsInstance<Callback>().singleOrNull()
        ?: error("Make sure to actually pass a Callback plugin to your node")

    private val presenter = presenterFactory.create(callback)

    @Composable
    override fun View(modifier: Modifier) {
        val state = presenter.present()
        val context = LocalContext.current
        val activity = remember(context) { context as? Activity }
        NotificationsOptInView(
            state = state,
            onBack = { activity?.finish() },
            modifier = modifier,
        )
    }
}
