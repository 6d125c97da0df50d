package io.element.android.features.home.impl.components

import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposeUpdater
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import io.element.android.compound.theme.ElementTheme
import io.element.android.libraries.designsystem.theme.components.Icon
import ua.tubody.messenger.R

// The small icons at the end of a chat row: a mention, a pinned chat, muted notifications.
// Called from code that holds the composer, with the changed flags first.

fun MentionIndicatorAtom(changed: Int, composer: Composer) {
    ComposeUpdater.call(composer) { IndicatorIcon(R.drawable.ic_compound_mention, ElementTheme.colors.iconAccentPrimary) }
}

fun PinnedIndicatorAtom(changed: Int, composer: Composer) {
    ComposeUpdater.call(composer) { IndicatorIcon(R.drawable.ic_compound_pin, ElementTheme.colors.iconQuaternary) }
}

fun NotificationOffIndicatorAtom(changed: Int, composer: Composer) {
    ComposeUpdater.call(composer) { IndicatorIcon(R.drawable.ic_compound_notifications_off, ElementTheme.colors.iconQuaternary) }
}

@Composable
private fun IndicatorIcon(drawable: Int, tint: androidx.compose.ui.graphics.Color) {
    Icon(
        painter = painterResource(drawable),
        contentDescription = null,
        modifier = Modifier.size(16.dp),
        tint = tint,
    )
}
