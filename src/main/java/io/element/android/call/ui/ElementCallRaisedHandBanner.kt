@file:JvmName("ElementCallRaisedHandBannerUi")

package io.element.android.call.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalMinimumInteractiveComponentSize
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import io.element.android.call.ui.theme.ElementCallTheme
import ua.tubody.messenger.R

/**
 * Banner for a raised hand, with a button to lower it.
 *
 *  - Fully rounded `bg-subtle-secondary` background, padding 20 start / 8 end /
 *    10 vertical, 12dp gap between children.
 *  - Hand icon 24dp tinted `icon-primary`.
 *  - Single-line body-md-regular text in `text-primary` taking the remaining width.
 *  - "Lower" button without the minimum interactive component size.
 *
 * @param isRaised whether the local hand is currently raised.
 * @param onLowerHand invoked when the user taps "Lower".
 */
@Composable
fun ElementCallRaisedHandBanner(
    isRaised: Boolean,
    onLowerHand: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val lowerLabel = stringResource(R.string.element_call_a11y_lower_hand)
    // Clip comes before background, so the rectangular fill is cut to the pill shape. Padding
    // comes last, so it sits inside the fill.
    Row(
        modifier = modifier
            .clip(BANNER_SHAPE)
            .background(ElementCallTheme.colors.bgSubtleSecondary, shape = RectangleShape)
            .padding(start = 20.dp, end = 8.dp, top = 10.dp, bottom = 10.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The icon is decorative (null description), so accessibility services skip it and read
        // the banner text instead.
        Icon(
            imageVector = ElementCallTheme.icons.handRaised,
            contentDescription = null,
            modifier = Modifier.size(24.dp),
            tint = ElementCallTheme.colors.iconPrimary,
        )
        // A weight with fill = false lets the text shrink to its content but never exceed the
        // remaining width. Longer text is cut to one line with an ellipsis. Its 8dp end padding
        // plus the 12dp spacing puts 20dp before the button.
        Text(
            text = stringResource(R.string.element_call_hand_raised_banner),
            modifier = Modifier
                .weight(1f, fill = false)
                .padding(end = 8.dp),
            color = ElementCallTheme.colors.textPrimary,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = ElementCallTheme.typography.bodyMdRegular,
        )
        // With Dp.Unspecified, the button is not padded up to the Material minimum touch size, so
        // it does not make the banner taller.
        CompositionLocalProvider(
            LocalMinimumInteractiveComponentSize provides Dp.Unspecified,
        ) {
            // The selected state follows isRaised. A null number shows no count.
            IconNumericButton(
                label = lowerLabel,
                selected = isRaised,
                onClick = onLowerHand,
                icon = ElementCallTheme.icons.handRaised,
                number = null,
                disabled = false,
                showLabelText = true,
            )
        }
    }
}

/**
 * A corner size of 50 percent gives fully round ends at any banner height.
 */
val BANNER_SHAPE = RoundedCornerShape(50)
