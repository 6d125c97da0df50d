/*
 * Draws the delivery-status icon for an outgoing message. It picks one of four vector glyphs from
 * OutgoingStatusVectors according to OutgoingMessageStatus, and cross-fades between them when the
 * status changes. All tints are worked out before AnimatedContent runs, from the onDarkPill flag
 * and the theme's light or dark mode. On a dark pill the icon uses fixed white, blue and red
 * colours instead of theme tokens.
 */
package io.element.android.features.messages.impl.timeline.components

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import io.element.android.compound.theme.ElementTheme
import io.element.android.features.messages.impl.timeline.model.OutgoingMessageStatus
import io.element.android.libraries.designsystem.theme.components.Icon
import ua.tubody.messenger.R

/**
 * Read-tick blue used on a dark pill in either theme, and in dark theme off the pill.
 */
val ReadTickBlueDark = Color(0xFF38BDF8)

/**
 * Read-tick blue used only in light theme when not on a dark pill.
 */
val ReadTickBlueLight = Color(0xFF0284C7)

/**
 * Failed tint used only when onDarkPill is true; otherwise the theme's critical text colour
 * applies.
 */
val FailedRedOnDarkPill = Color(0xFFF87171)

@Composable
internal fun OutgoingStatusIcon(
    status: OutgoingMessageStatus,
    modifier: Modifier = Modifier,
    onDarkPill: Boolean = false,
) {
    // On a dark pill the clock and the single check are translucent white, with the clock fainter
    // than the check; otherwise both come from the theme's secondary icon colour.
    val clockColor = if (onDarkPill) Color.White.copy(alpha = 0.78f) else ElementTheme.colors.iconSecondary.copy(alpha = 0.85f)
    val singleCheckColor = if (onDarkPill) Color.White.copy(alpha = 0.88f) else ElementTheme.colors.iconSecondary
    val isLightTheme = ElementTheme.colors.isLight
    // Resolves to the light-theme blue only when not on a dark pill and the theme is light; every
    // other case, including a dark pill in light theme, gets the dark blue.
    val doubleCheckColor = if (onDarkPill) {
        ReadTickBlueDark
    } else if (isLightTheme) {
        ReadTickBlueLight
    } else {
        ReadTickBlueDark
    }
    val failedColor = if (onDarkPill) FailedRedOnDarkPill else ElementTheme.colors.textCriticalPrimary
    // Keyed on status, so a status change fades the old icon out while the new one fades in;
    // recomposing with the same status does not animate.
    AnimatedContent(
        targetState = status,
        modifier = modifier,
        transitionSpec = { fadeIn() togetherWith fadeOut() },
        label = "OutgoingStatusIcon",
    ) { state ->
        when (state) {
            // Each branch sets its own size: 14 dp square for the clock, 15 by 14 for the single
            // check, 18 by 14 for the double check and 15 square for the error mark, so the icon's
            // width changes as the status advances.
            OutgoingMessageStatus.Sending -> Icon(
                imageVector = OutgoingStatusVectors.getClock(),
                contentDescription = stringResource(R.string.common_sending),
                modifier = Modifier.size(14.dp),
                tint = clockColor,
            )
            OutgoingMessageStatus.Sent -> Icon(
                imageVector = OutgoingStatusVectors.getSingleCheck(),
                contentDescription = stringResource(R.string.common_sent),
                modifier = Modifier.size(width = 15.dp, height = 14.dp),
                tint = singleCheckColor,
            )
            OutgoingMessageStatus.Read -> Icon(
                imageVector = OutgoingStatusVectors.getDoubleCheck(),
                contentDescription = stringResource(R.string.a11y_message_status_read),
                modifier = Modifier.size(width = 18.dp, height = 14.dp),
                tint = doubleCheckColor,
            )
            OutgoingMessageStatus.Failed -> Icon(
                imageVector = OutgoingStatusVectors.getErrorExclamation(),
                contentDescription = stringResource(R.string.common_sending_failed),
                modifier = Modifier.size(15.dp),
                tint = failedColor,
            )
        }
    }
}
