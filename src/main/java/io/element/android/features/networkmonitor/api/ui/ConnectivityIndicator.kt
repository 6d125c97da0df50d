package io.element.android.features.networkmonitor.api.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposeUpdater
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import io.element.android.compound.theme.ElementTheme
import io.element.android.libraries.designsystem.theme.components.Text
import ua.tubody.messenger.R

/** The strip at the top of a screen telling that the device is offline. */
@Composable
fun ConnectivityIndicator(modifier: Modifier = Modifier) {
    Text(
        modifier = modifier.fillMaxWidth().background(ElementTheme.colors.bgSubtleSecondary).padding(vertical = 4.dp),
        text = stringResource(R.string.common_offline),
        textAlign = TextAlign.Center,
        style = ElementTheme.typography.fontBodySmMedium,
        color = ElementTheme.colors.textSecondary,
    )
}

/** [ConnectivityIndicator] by its compiled name, as decompiled code calls it with the composer in hand. */
@Suppress("UNUSED_PARAMETER", "FunctionName")
fun ConnectivityIndicator__orJrPs(modifier: Modifier, composer: Composer, changed: Int) {
    ComposeUpdater.call(composer) { ConnectivityIndicator(modifier) }
}
