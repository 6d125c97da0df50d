package io.element.android.features.networkmonitor.api.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import io.element.android.compound.theme.ElementTheme
import io.element.android.libraries.designsystem.theme.components.Text
import io.element.android.libraries.designsystem.utils.runComposable
import ua.tubody.messenger.R

/**
 * The bar at the top of a screen that tells the device is offline (its callers show it only
 * while the network is down), by its compiled name: modifier, composer, changed flags.
 */
fun ConnectivityIndicator__orJrPs(modifier: Modifier?, composer: Composer, changed: Int) {
    composer.runComposable {
        Row(
            modifier = (modifier ?: Modifier).fillMaxWidth().background(ElementTheme.colors.bgSubtleSecondary).statusBarsPadding().padding(vertical = 6.dp),
            horizontalArrangement = Arrangement.Center,
        ) {
            Text(stringResource(R.string.common_offline), style = ElementTheme.typography.fontBodyMdMedium, color = ElementTheme.colors.textSecondary)
        }
    }
}
