package io.element.android.features.analytics.impl

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import com.bumble.appyx.core.plugin.Plugin
import com.bumble.appyx.core.plugin.plugins

/** The analytics opt-in screen; once the user answered, the [Callback] plugins are told. */
class AnalyticsOptInNode(
    buildContext: BuildContext,
    plugins: List<Plugin>,
    private val presenter: AnalyticsOptInPresenter,
) : Node(buildContext, plugins = plugins) {
    /** Told once the user answered the question. */
    interface Callback : Plugin {
        fun onAnalyticsOptInDone()
    }

    @Composable
    override fun View(modifier: Modifier) {
        val state = presenter.present()
        LaunchedEffect(state.answer) {
            if (state.answer != null) {
                plugins<Callback>().forEach { it.onAnalyticsOptInDone() }
            }
        }
        AnalyticsOptInView(state = state, modifier = modifier)
    }
}
