package io.element.android.call.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ComposeUpdater
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import io.element.android.call.ui.theme.ElementCallTheme

/** The badge of a tile whose member raised a hand: the hand and its place in the order hands went up ([position]). */
@Composable
internal fun ElementCallRaisedHandBadge(position: Int, modifier: Modifier = Modifier) {
    val colors = ElementCallTheme.colors
    Row(
        modifier = modifier.background(colors.bgCanvas, RoundedCornerShape(12.dp)).padding(horizontal = 6.dp, vertical = 2.dp),
        horizontalArrangement = Arrangement.spacedBy(2.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(imageVector = ElementCallTheme.icons.handRaised, contentDescription = null, tint = colors.iconPrimary, modifier = Modifier.size(16.dp))
        Text(text = position.toString(), color = colors.textPrimary, style = ElementCallTheme.typography.bodyXsMedium)
    }
}

/** [ElementCallRaisedHandBadge] by its compiled form, as its restart lambda ([CallTileKtExternalSyntheticLambda8] 0) calls it. */
@Suppress("UNUSED_PARAMETER")
internal fun ElementCallRaisedHandBadge(position: Int, changed: Int, composer: Composer, modifier: Modifier) {
    ComposeUpdater.call(composer) { ElementCallRaisedHandBadge(position, modifier) }
}
