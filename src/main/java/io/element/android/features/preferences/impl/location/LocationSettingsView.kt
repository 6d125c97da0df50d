/*
 * Renders the location sharing settings page, where a slider picks the live location update
 * distance between 1 and 100 metres. LocationSettingsView takes a LocationSettingsState and two
 * navigation callbacks, wraps everything in a PreferencePage with a snackbar host, and hands the
 * distance and its change callback to LiveLocationUpdatesSection. The section keeps its own slider
 * value while the user drags and hands it back through the state's callback only when the drag
 * ends, so the state sees one value per gesture.
 */
package io.element.android.features.preferences.impl.location

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.SliderDefaults
import androidx.compose.material3.SnackbarHost
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import io.element.android.compound.theme.ElementTheme
import io.element.android.compound.tokens.generated.TypographyTokens
import io.element.android.libraries.designsystem.components.preferences.PreferencePage
import io.element.android.libraries.designsystem.text.stringWithLink
import io.element.android.libraries.designsystem.theme.components.ListSectionHeader
import io.element.android.libraries.designsystem.theme.components.ListSupportingText
import io.element.android.libraries.designsystem.theme.components.ListSupportingTextDefaults
import io.element.android.libraries.designsystem.theme.components.Slider
import io.element.android.libraries.designsystem.theme.components.Text
import io.element.android.libraries.designsystem.utils.snackbar.LocalSnackbarDispatcher
import io.element.android.libraries.designsystem.utils.snackbar.collectSnackbarMessageAsState
import io.element.android.libraries.designsystem.utils.snackbar.rememberSnackbarHostState
import ua.tubody.messenger.R

/**
 * Stateless screen: all data comes from state, and back and learn-more actions are passed up to
 * the caller.
 */
@Composable
internal fun LocationSettingsView(
    state: LocationSettingsState,
    onBackClick: () -> Unit,
    onLearnMoreClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Messages posted to the dispatcher from this composition local end up in the host given to
    // PreferencePage.
    val snackbarDispatcher = LocalSnackbarDispatcher.current
    val snackbarMessage by snackbarDispatcher.collectSnackbarMessageAsState()
    // The host state is keyed on the latest collected message.
    val snackbarHostState = rememberSnackbarHostState(snackbarMessage = snackbarMessage)

    PreferencePage(
        modifier = modifier,
        title = stringResource(id = R.string.common_location_sharing),
        onBackClick = onBackClick,
        snackbarHost = { SnackbarHost(hostState = snackbarHostState) },
    ) {
        // The committed slider value returns to the state through onUpdateDistanceChange, and a
        // new state.updateDistance re-seeds the section's local value because that value is
        // remembered with distance as its key.
        LiveLocationUpdatesSection(
            distance = state.updateDistance,
            onDistanceChange = state.onUpdateDistanceChange,
            onLearnMoreClick = onLearnMoreClick,
        )
    }
}

// --- Секция настройки дистанции живой локации ---

@Composable
internal fun ColumnScope.LiveLocationUpdatesSection(
    distance: Int,
    onDistanceChange: (Int) -> Unit,
    onLearnMoreClick: () -> Unit,
) {
    // Local slider value, reported to the caller only once dragging ends
    var internalDistance by remember(distance) { mutableIntStateOf(distance) }

    // Header has no divider and an empty description slot.
    ListSectionHeader(
        title = stringResource(id = R.string.screen_advanced_settings_live_location_section_title),
        hasDivider = false,
        description = {},
    )

    Column(
        modifier = Modifier.padding(
            horizontal = 16.dp,
            vertical = 12.dp,
        ),
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        // Reads the local value rather than distance, so the label follows the thumb during a
        // drag, before the caller is told. The count is passed as both the plural quantity and the
        // format argument.
        Text(
            text = pluralStringResource(
                R.plurals.screen_advanced_settings_live_location_update_distance,
                internalDistance,
                internalDistance,
            ),
            style = TypographyTokens.fontBodyLgRegular,
            color = ElementTheme.colors.textPrimary,
        )

        Row(verticalAlignment = Alignment.CenterVertically) {
            // These end labels are fixed text that matches the slider's 1f..100f range and must
            // change with it.
            Text("1m", style = TypographyTokens.fontBodyMdRegular, color = ElementTheme.colors.textSecondary)
            // No steps are set, so the value is continuous and the int conversion truncates. For
            // example, a thumb at 42.9f shows and reports 42, and only the far end gives 100.
            Slider(
                value = internalDistance.toFloat(),
                onValueChange = { internalDistance = it.toInt() },
                modifier = Modifier
                    .weight(1f)
                    .padding(horizontal = 12.dp),
                valueRange = 1f..100f,
                onValueChangeFinished = { onDistanceChange(internalDistance) },
                colors = SliderDefaults.colors(
                    thumbColor = ElementTheme.colors.iconAccentPrimary,
                    activeTrackColor = ElementTheme.colors.iconAccentPrimary,
                    inactiveTrackColor = ElementTheme.colors.bgBadgeAccent,
                    activeTickColor = ElementTheme.colors.iconAccentPrimary
                )
            )
            // Right-hand label for the upper bound of valueRange.
            Text(
                "100m",
                style = TypographyTokens.fontBodyMdRegular,
                color = ElementTheme.colors.textSecondary,
            )
        }
    }

    // Footer text carries a linked segment, and tapping that segment calls onLearnMoreClick.
    ListSupportingText(
        text = stringWithLink(
            R.string.screen_advanced_settings_live_location_section_footer,
            "",
            {
                // The click is only forwarded, and the caller decides what learn-more opens.
                onLearnMoreClick()
            },
            R.string.screen_advanced_settings_live_location_section_footer_link,
        ),
        contentPadding = ListSupportingTextDefaults.Padding.Default,
    )
}
