/*
 * Shows the offer to unlock the app with biometrics and reports the user's answer. The presenter's
 * state drives both the screen and a side effect. The two footer buttons send AllowBiometric or
 * UsePin. The presenter then stores the choice and turns isBiometricSetupDone on, and the effect
 * notifies the callbacks.
 */
package io.element.android.features.lockscreen.impl.setup.biometric

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import com.bumble.appyx.core.plugin.Plugin
import io.element.android.features.space.impl.root.SpaceViewLambda37
import ua.tubody.messenger.R

/** The offer to unlock the app with biometrics; the flow is told once the user answered. */
class SetupBiometricNode(
    buildContext: BuildContext,
    plugins: List<Plugin>,
    private val presenter: SetupBiometricPresenter,
) : Node(buildContext, plugins = plugins) {
    /**
     * Optional for the host. Every Callback found among the plugins is notified, and none is
     * required.
     */
    fun interface Callback : Plugin {
        fun onBiometricSetupDone()
    }

    @Composable
    override fun View(modifier: Modifier) {
        val state = presenter.present()
        // Keyed on the flag, so the effect restarts only when the flag changes. With false it does
        // nothing, so callbacks run once per switch to true, not on every recomposition.
        LaunchedEffect(state.isBiometricSetupDone) {
            // The flag becomes true only after the store write has finished, so a callback never
            // runs before the choice is saved.
            if (state.isBiometricSetupDone) plugins.filterIsInstance<Callback>().forEach { it.onBiometricSetupDone() }
        }
        // Centres the title and footer vertically, with 16 dp between them.
        Column(
            modifier = modifier.fillMaxSize().padding(24.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterVertically),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(stringResource(R.string.screen_setup_biometric_title), style = MaterialTheme.typography.headlineSmall)
            // The first commit's footer of this screen, a branch of the space screen's merged lambda.
            SpaceViewLambda37(
                { state.eventSink(SetupBiometricEvents.AllowBiometric) },
                { state.eventSink(SetupBiometricEvents.UsePin) },
                0,
                3,
            ).invoke(currentComposer, 1)
        }
    }
}
