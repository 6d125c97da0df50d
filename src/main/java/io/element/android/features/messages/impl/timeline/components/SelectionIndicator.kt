package io.element.android.features.messages.impl.timeline.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.runtime.ComposeUpdater
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import io.element.android.compound.theme.ElementTheme

/**
 * Whether a timeline item is selected in selection mode: a ticked disc when [isSelected], an
 * empty circle otherwise; by its compiled form, for code that holds the composer.
 */
@Suppress("UNUSED_PARAMETER")
fun SelectionIndicator(isSelected: Boolean, modifier: Modifier, composer: Composer, changed: Int) {
    ComposeUpdater.call(composer) {
        val colors = ElementTheme.colors
        Box(
            modifier = modifier
                .size(20.dp)
                .then(if (isSelected) Modifier.background(colors.bgAccentRest, CircleShape) else Modifier.border(1.dp, colors.iconSecondary, CircleShape)),
            contentAlignment = Alignment.Center,
        ) {
            if (isSelected) Icon(Icons.Filled.Check, contentDescription = null, tint = colors.iconOnSolidPrimary, modifier = Modifier.size(14.dp))
        }
    }
}
