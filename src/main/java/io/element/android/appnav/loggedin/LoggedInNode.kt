package io.element.android.appnav.loggedin

import dev.zacsweers.metro.Provider
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import com.bumble.appyx.core.plugin.Plugin

/** Draws the logged-in shell's own state (the sync spinner) over the logged-in screens. */
class LoggedInNode(
    buildContext: BuildContext,
    plugins: List<Plugin>,
    private val loggedInPresenter: LoggedInPresenter,
) : Node(buildContext, plugins = plugins) {
    @Composable
    override fun View(modifier: Modifier) {
        val state = loggedInPresenter.present()
        Box(modifier = modifier) {
            if (state.showSyncSpinner) {
                LinearProgressIndicator(modifier = Modifier.fillMaxWidth().align(Alignment.TopCenter))
            }
        }
    }

    /** Holds the provider of the node's presenter (the shared assisted factories read it). */
    class MetroFactory(
        @JvmField val loggedInPresenter: Provider<*>,
    )
}
