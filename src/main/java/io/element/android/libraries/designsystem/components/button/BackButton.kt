/*
 * Wraps one icon in an IconButton. By default the icon is an arrow that mirrors in right-to-left
 * layouts, and its description is the localised back string.
 */
package io.element.android.libraries.designsystem.components.button

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import io.element.android.libraries.designsystem.theme.components.Icon
import io.element.android.libraries.designsystem.theme.components.IconButton
import ua.tubody.messenger.R

/** The "back" arrow of top bars. */
@Composable
fun BackButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    imageVector: ImageVector = Icons.AutoMirrored.Filled.ArrowBack,
    contentDescription: String = stringResource(R.string.action_back),
    enabled: Boolean = true,
) {
    // With enabled false the button ignores clicks.
    IconButton(onClick = onClick, modifier = modifier, enabled = enabled) {
        // The description is a required String, never null, so the button always has a label.
        Icon(imageVector = imageVector, contentDescription = contentDescription)
    }
}
