/*
 * Draws an icon button that flips password visibility through onToggle; the icon and its
 * accessibility text follow the visible flag.
 */
package io.element.android.libraries.designsystem.theme.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.graphics.vector.ImageVector
import ua.tubody.messenger.R

/** The eye button of a password field: shows whether the password is [visible], and flips it. */
@Composable
fun PasswordVisibilityToggle(
    visible: Boolean,
    onToggle: () -> Unit,
    modifier: Modifier = Modifier,
) {
    IconButton(onClick = onToggle, modifier = modifier) {
        // The icon shows the action a tap will take, not the current state. When visible is true,
        // it shows the "visibility off" glyph and the description says hide password.
        Icon(
            imageVector = ImageVector.vectorResource(if (visible) R.drawable.ic_compound_visibility_off else R.drawable.ic_compound_visibility_on),
            contentDescription = stringResource(if (visible) R.string.a11y_hide_password else R.string.a11y_show_password),
        )
    }
}
