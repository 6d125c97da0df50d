/*
 * Renders items as a vertical stack of rows that together read as one rounded card. VisualList
 * works out each item's place in the list and passes it to VisualListItem, which turns that place
 * into a corner shape, so only the card's outer corners are rounded. Icon and text content come
 * from VisualListIconContent and VisualListTextContent, and each receives the whole item. Colours,
 * sizes, text style and spacing default to theme values and can be overridden per call.
 */
package io.element.android.libraries.designsystem.components.visuallist

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import io.element.android.compound.theme.ElementTheme
import kotlinx.collections.immutable.ImmutableList

@Composable
fun VisualList(
    list: ImmutableList<VisualListItemData>,
    modifier: Modifier = Modifier,
    backgroundColor: Color = ElementTheme.colors.bgSubtleSecondary,
    iconColor: Color = ElementTheme.colors.iconSecondary,
    iconSize: Dp = 20.dp,
    textStyle: TextStyle = ElementTheme.typography.fontBodyMdMedium,
    textColor: Color = ElementTheme.colors.textPrimary,
    verticalArrangement: Arrangement.Vertical = Arrangement.spacedBy(4.dp)
) {
    Column(
        modifier = modifier,
        verticalArrangement = verticalArrangement,
        horizontalAlignment = Alignment.Start
    ) {
        // An empty list emits no rows, so only the empty Column is laid out.
        list.forEachIndexed { index, item ->
            val position = when {
                // Size 1 is checked first so a lone item gets fully rounded corners rather than
                // Top; three items map to Top, Middle and Bottom, two items to Top and Bottom.
                list.size == 1 -> VisualListItemPosition.Single
                index == 0 -> VisualListItemPosition.Top
                index == list.size - 1 -> VisualListItemPosition.Bottom
                else -> VisualListItemPosition.Middle
            }
            VisualListItem(
                text = {
                    VisualListTextContent(
                        text = item,
                        textColor = textColor,
                        textStyle = textStyle
                    )
                },
                position = position,
                backgroundColor = backgroundColor,
                icon = {
                    VisualListIconContent(
                        icon = item,
                        iconSize = iconSize,
                        iconColor = iconColor
                    )
                }
            )
        }
    }
}

@Composable
fun VisualListItem(
    text: @Composable () -> Unit,
    position: VisualListItemPosition,
    backgroundColor: Color,
    modifier: Modifier = Modifier,
    icon: @Composable () -> Unit,
) {
    // Keyed on position, so a new shape is built only when an item's place in the list changes.
    val shape = remember(position) {
        when (position) {
            VisualListItemPosition.Top -> RoundedCornerShape(topStart = 14.dp, topEnd = 14.dp)
            VisualListItemPosition.Middle -> RoundedCornerShape(0.dp)
            VisualListItemPosition.Bottom -> RoundedCornerShape(bottomEnd = 14.dp, bottomStart = 14.dp)
            VisualListItemPosition.Single -> RoundedCornerShape(14.dp)
        }
    }
    // The background is applied before the padding, so the coloured, rounded area includes the 18
    // dp by 12 dp inset around the content.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .background(
                color = backgroundColor,
                shape = shape,
            )
            .padding(
                horizontal = 18.dp,
                vertical = 12.dp
            ),
        horizontalArrangement = Arrangement.spacedBy( 12.dp),
        verticalAlignment = Alignment.Top,
    ) {
        // The icon is emitted first, so it sits at the start of the row and the text follows 12 dp
        // after it.
        icon()
        text()
    }
}
