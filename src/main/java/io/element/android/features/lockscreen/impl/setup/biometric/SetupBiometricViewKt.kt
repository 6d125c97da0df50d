package io.element.android.features.lockscreen.impl.setup.biometric

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.ComposeUpdater
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import ua.tubody.messenger.R

/** The biometric setup screen's composables by the compiled names that the merged lambdas call. */
@Suppress("UNUSED_PARAMETER")
object SetupBiometricViewKt {
    /** The screen's answers: use biometrics, or not now (the PIN stays the only unlock). */
    @JvmStatic
    fun SetupBiometricFooter(onAllowClick: Function0<Unit>, onSkipClick: Function0<Unit>, composer: Composer, changed: Int) {
        ComposeUpdater.call(composer) {
            Button(onClick = onAllowClick, modifier = Modifier.fillMaxWidth()) {
                Text(stringResource(R.string.screen_setup_biometric_allow))
            }
            TextButton(onClick = onSkipClick, modifier = Modifier.fillMaxWidth()) {
                Text(stringResource(R.string.action_not_now))
            }
        }
    }
}
