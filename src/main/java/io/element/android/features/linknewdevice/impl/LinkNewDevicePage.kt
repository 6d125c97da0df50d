/*
 * Lays out every step of linking a device: a PreferencePage with the shared title and the caller's
 * back handler, holding a column of the body text, the caller's content and up to two full-width
 * actions, spaced 12 dp and padded 16 dp. Callers hide an action by passing a null label, which is
 * how steps show Continue only once their input is ready.
 */
package io.element.android.features.linknewdevice.impl

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import io.element.android.compound.theme.ElementTheme
import io.element.android.libraries.designsystem.components.preferences.PreferencePage
import io.element.android.libraries.designsystem.theme.components.Button
import io.element.android.libraries.designsystem.theme.components.Text
import io.element.android.libraries.designsystem.theme.components.TextButton
import ua.tubody.messenger.R

/** The page every step of linking a device uses: a text, optional content, up to two actions. */
@Composable
internal fun LinkNewDevicePage(
    text: String,
    onBack: () -> Unit,
    modifier: Modifier = Modifier,
    primaryText: String? = null,
    onPrimary: () -> Unit = {},
    secondaryText: String? = null,
    onSecondary: () -> Unit = {},
    content: @Composable ColumnScope.() -> Unit = {},
) {
    PreferencePage(title = stringResource(R.string.screen_link_new_device_title), onBackClick = onBack, modifier = modifier) {
        Column(verticalArrangement = Arrangement.spacedBy(12.dp), modifier = Modifier.padding(16.dp)) {
            Text(text = text, style = ElementTheme.typography.fontBodyMdRegular)
            content()
            // The primary button is drawn only for a non-null label, so the do-nothing onPrimary
            // default is never wired to a visible button.
            if (primaryText != null) Button(primaryText, onPrimary, Modifier.fillMaxWidth())
            if (secondaryText != null) TextButton(secondaryText, onSecondary, Modifier.fillMaxWidth())
        }
    }
}
