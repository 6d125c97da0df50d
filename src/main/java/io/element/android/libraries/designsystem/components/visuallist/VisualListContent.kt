package io.element.android.libraries.designsystem.components.visuallist

import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import io.element.android.libraries.designsystem.theme.components.Icon
import io.element.android.libraries.designsystem.theme.components.Text

/** The text of a visual list row. */
@Composable
fun VisualListTextContent(
    text: VisualListItemData,
    textColor: Color,
    textStyle: TextStyle,
) {
    Text(text = text.text, color = textColor, style = textStyle)
}

/** The icon of a visual list row, decorative: the text beside it says what the row is. */
@Composable
fun VisualListIconContent(
    icon: VisualListItemData,
    iconSize: Dp,
    iconColor: Color,
) {
    Icon(imageVector = icon.icon, contentDescription = null, modifier = Modifier.size(iconSize), tint = iconColor)
}
