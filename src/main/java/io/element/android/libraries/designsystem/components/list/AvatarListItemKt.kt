package io.element.android.libraries.designsystem.components.list

import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposeUpdater
import androidx.compose.ui.Modifier
import io.element.android.libraries.designsystem.components.avatar.Avatar
import io.element.android.libraries.designsystem.components.avatar.AvatarData
import io.element.android.libraries.designsystem.components.avatar.AvatarType
import io.element.android.libraries.designsystem.theme.components.ListItem
import io.element.android.libraries.designsystem.theme.components.ListItemStyle
import io.element.android.libraries.designsystem.theme.components.Text

/**
 * The avatar row by its compiled form, with the composer in hand: the minifier merged it under the
 * standard library's `CharsKt`, and its caller imports this object under that name (an app class
 * in a `kotlin.*` package would be loaded apart from the Android classes it draws with under
 * Robolectric, which leaves that package to the application's class loader).
 */
object AvatarListItemKt {
    /**
     * A list row led by an avatar: [text] over [secondaryText], [trailingContent] at its end; the
     * whole row calls [onClick] while [enabled].
     */
    @Suppress("UNUSED_PARAMETER")
    @JvmStatic
    fun AvatarListItem(
        avatarData: AvatarData,
        avatarType: AvatarType,
        text: String,
        modifier: Modifier,
        secondaryText: String,
        trailingContent: ListItemContent,
        enabled: Boolean,
        style: ListItemStyle,
        onClick: Function0<*>,
        composer: Composer,
        changed: Int,
    ) {
        ComposeUpdater.call(composer) {
            ListItem(
                headlineContent = { Text(text = text) },
                modifier = modifier,
                supportingContent = secondaryText.takeIf { it.isNotEmpty() }?.let { { Text(text = it) } },
                leadingContent = ListItemContent.Custom { Avatar(avatarData, avatarType) },
                trailingContent = trailingContent,
                style = style,
                enabled = enabled,
                onClick = { onClick() },
            )
        }
    }
}
