/*
 * Draws one row in the list of what is lost when the key backup is turned off. Each row is a cross
 * icon in the critical colour beside secondary-coloured body text. A second overload takes a
 * composer and a change flag and draws the same row.
 */
package io.element.android.features.securebackup.impl.disable

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ComposeUpdater
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import io.element.android.compound.theme.ElementTheme
import io.element.android.libraries.designsystem.theme.components.Icon
import io.element.android.libraries.designsystem.theme.components.Text
import ua.tubody.messenger.R

/** One thing that is lost when the key backup is turned off, marked with a cross. */
@Composable
fun SecureBackupDisableItem(text: String, modifier: Modifier = Modifier) {
    Row(modifier = modifier, horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
        // The icon has no content description because the text beside it carries the meaning.
        Icon(
            imageVector = ImageVector.vectorResource(R.drawable.ic_compound_close),
            contentDescription = null,
            modifier = Modifier.size(20.dp),
            tint = ElementTheme.colors.iconCriticalPrimary,
        )
        Text(text = text, style = ElementTheme.typography.fontBodyMdRegular, color = ElementTheme.colors.textSecondary)
    }
}

/** [SecureBackupDisableItem] in its compiled form (composer and change flags last). */
fun SecureBackupDisableItem(text: String, composer: Composer, @Suppress("UNUSED_PARAMETER") changed: Int) {
    // Hands the composer to ComposeUpdater.call with a block that draws the item for text; changed
    // is never read.
    ComposeUpdater.call(composer) { SecureBackupDisableItem(text) }
}
