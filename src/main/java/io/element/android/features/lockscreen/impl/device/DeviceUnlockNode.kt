package io.element.android.features.lockscreen.impl.device

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import com.bumble.appyx.core.plugin.Plugin
import io.element.android.features.lockscreen.impl.unlock.PinUnlockPresenter
import io.element.android.features.lockscreen.impl.unlock.PinUnlockView

/**
 * Checks that the user is the device's owner before a sensitive action (linking a new device):
 * the app PIN code when one is set. [Callback.onUnlocked] is told once it is right, or at once
 * when there is no PIN code.
 */
class DeviceUnlockNode(
    buildContext: BuildContext,
    plugins: List<Plugin>,
    private val presenter: DeviceUnlockPresenter,
    private val pinUnlockPresenterFactory: PinUnlockPresenter.Factory.Impl,
) : Node(buildContext, plugins = plugins) {
    fun interface Callback : Plugin {
        fun onUnlocked()
    }

    private fun onUnlocked() = plugins.filterIsInstance<Callback>().forEach { it.onUnlocked() }

    @Composable
    override fun View(modifier: Modifier) {
        when (presenter.present()) {
            null -> Unit
            false -> LaunchedEffect(Unit) { onUnlocked() }
            true -> {
                val pinUnlockPresenter = remember { pinUnlockPresenterFactory.create() }
                val state = pinUnlockPresenter.present()
                LaunchedEffect(state.isUnlocked) { if (state.isUnlocked) onUnlocked() }
                PinUnlockView(state = state, modifier = modifier)
            }
        }
    }
}
