package io.element.android.features.lockscreen.impl.unlock

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import com.bumble.appyx.core.plugin.Plugin

/** The PIN code unlock as a screen of a flow; [Callback.onUnlocked] is told once the right PIN code is typed. */
class PinUnlockNode(
    buildContext: BuildContext,
    plugins: List<Plugin>,
    presenterFactory: PinUnlockPresenter.Factory.Impl,
) : Node(buildContext, plugins = plugins) {
    fun interface Callback : Plugin {
        fun onUnlocked()
    }

    private val presenter = presenterFactory.create()

    @Composable
    override fun View(modifier: Modifier) {
        val state = presenter.present()
        LaunchedEffect(state.isUnlocked) {
            if (state.isUnlocked) plugins.filterIsInstance<Callback>().forEach { it.onUnlocked() }
        }
        PinUnlockView(state = state, modifier = modifier)
    }
}
