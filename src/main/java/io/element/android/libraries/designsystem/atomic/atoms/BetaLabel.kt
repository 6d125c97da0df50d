package io.element.android.libraries.designsystem.atomic.atoms

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposeUpdater
import androidx.compose.ui.Modifier
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import io.element.android.compound.theme.ElementTheme
import io.element.android.libraries.designsystem.theme.components.Text
import ua.tubody.messenger.R

/** A small "Beta" pill next to the name of a feature still being tried out. */
@Composable
fun BetaLabel(modifier: Modifier = Modifier) {
    Text(
        modifier = modifier
            .border(1.dp, ElementTheme.colors.borderInteractiveSecondary, RoundedCornerShape(6.dp))
            .padding(horizontal = 8.dp, vertical = 2.dp),
        text = stringResource(R.string.common_beta).uppercase(),
        style = ElementTheme.typography.fontBodySmMedium,
        color = ElementTheme.colors.textSecondary,
    )
}

/** [BetaLabel] as decompiled code calls it, with the composer in hand. */
@Suppress("UNUSED_PARAMETER")
fun BetaLabel(modifier: Modifier, composer: Composer, changed: Int) {
    ComposeUpdater.call(composer) { BetaLabel(modifier) }
}
