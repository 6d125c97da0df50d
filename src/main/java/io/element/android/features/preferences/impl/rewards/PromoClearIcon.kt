/*
 * Shows a close icon as a button and passes each tap to the caller's onClick, which does the
 * actual clearing.
 */
package io.element.android.features.preferences.impl.rewards

import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import io.element.android.compound.theme.ElementTheme
import io.element.android.libraries.designsystem.theme.components.Icon
import ua.tubody.messenger.R

/** Trailing button of the promo code field that clears the code. */
@Composable
fun PromoClearIcon(onClick: () -> Unit) {
    IconButton(onClick = onClick) {
        // With no content description, accessibility services get no label for this icon.
        Icon(
            imageVector = ImageVector.vectorResource(R.drawable.ic_compound_close),
            contentDescription = null,
            tint = ElementTheme.colors.iconSecondary,
        )
    }
}
