package io.element.android.features.home.impl.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposeUpdater
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import io.element.android.compound.theme.ElementTheme

/** A chat list row drawn while the rooms load: grey shapes where the avatar, name and message go. */
@Composable
fun RoomSummaryPlaceholderRow(modifier: Modifier = Modifier) {
    val placeholder = ElementTheme.colors.bgSubtleSecondary
    Row(
        modifier = modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        Box(Modifier.size(52.dp).background(placeholder, CircleShape))
        Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Box(Modifier.width(120.dp).height(12.dp).background(placeholder, RoundedCornerShape(6.dp)))
            Box(Modifier.width(200.dp).height(10.dp).background(placeholder, RoundedCornerShape(5.dp)))
        }
    }
}

/** [RoomSummaryPlaceholderRow] as decompiled code calls it, with the composer in hand. */
@Suppress("UNUSED_PARAMETER")
fun RoomSummaryPlaceholderRow(modifier: Modifier, composer: Composer, changed: Int) {
    ComposeUpdater.call(composer) { RoomSummaryPlaceholderRow(modifier) }
}
