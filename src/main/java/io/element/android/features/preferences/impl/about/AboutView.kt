/*
 * Draws the about screen as a preference page whose rows come from AboutState. Every tap is handed
 * back to the caller through the callbacks, so this composable keeps no state of its own.
 */
package io.element.android.features.preferences.impl.about

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import io.element.android.libraries.designsystem.components.preferences.PreferencePage
import io.element.android.libraries.designsystem.components.preferences.PreferenceText

import ua.tubody.messenger.R

@Composable
fun AboutView(
    state: AboutState,
    onElementLegalSelected: (ElementLegal) -> Unit,
    onLicenseSelected: () -> Unit,
    onBackClick: () -> Unit,
    modifier: Modifier,
) {
    PreferencePage(
        title = stringResource(R.string.screen_about_title),
        onBackClick = onBackClick,
        modifier = modifier,
    ) {
        // Adds one row per legal entry, in list order, and each row's click passes that same entry
        // back; an empty list simply leaves only the licenses row.
        state.elementLegals.forEach { elementLegal ->
            PreferenceText(
                title = stringResource(elementLegal.titleRes),
                onClick = { onElementLegalSelected(elementLegal) },
                showEndIcon = false,
            )
        }
        // The licenses row is always added, and always comes after every legal entry.
        PreferenceText(
            title = stringResource(R.string.screen_about_opensource_licenses),
            onClick = onLicenseSelected,
            showEndIcon = false,
        )
    }
}
