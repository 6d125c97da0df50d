package io.element.android.libraries.designsystem.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.ComposeUpdater
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import io.element.android.compound.theme.ElementTheme
import androidx.compose.ui.window.DialogProperties
import androidx.compose.ui.layout.ContentScale
import coil3.compose.AsyncImage

/** The components of this package by their compiled names, for code that holds the composer. */
object BadgeKt {
    @JvmStatic
    fun ProgressDialog(
        modifier: Modifier?,
        text: String?,
        type: ProgressDialogType?,
        properties: DialogProperties?,
        showCancelButton: Boolean,
        onDismissRequest: (() -> Unit)?,
        unused: Any?,
        composer: Composer,
        changed: Int,
        default: Int,
    ) = io.element.android.libraries.designsystem.components.ProgressDialog(
        modifier, text, type, properties, showCancelButton, onDismissRequest, unused, composer, changed, default,
    )

    /**
     * An informative announcement: its [title] over its [description] on the info background,
     * dimmed while not [enabled].
     */
    @JvmStatic
    fun InformativeAnnouncement(changed: Int, composer: Composer, modifier: Modifier, title: String, description: String, enabled: Boolean) {
        ComposeUpdater.call(composer) {
            val alpha = if (enabled) 1f else 0.5f
            Column(
                modifier = modifier
                    .fillMaxWidth()
                    .background(ElementTheme.colors.bgInfoSubtle, RoundedCornerShape(12.dp))
                    .padding(12.dp),
                verticalArrangement = Arrangement.spacedBy(4.dp),
            ) {
                Text(text = title, color = ElementTheme.colors.textPrimary.copy(alpha = alpha), style = ElementTheme.typography.fontBodyMdMedium)
                Text(text = description, color = ElementTheme.colors.textSecondary.copy(alpha = alpha), style = ElementTheme.typography.fontBodySmRegular)
            }
        }
    }

    /**
     * [EqualWidthColumn] with its compiled parameters: the spacing in dp; bit 0 of [default] leaves
     * the modifier and bit 1 the spacing to their defaults.
     */
    @JvmStatic
    internal fun EqualWidthColumn_uFdPcIQ(modifier: Modifier?, spacing: Float, content: ComposableLambdaImpl?, composer: Composer?, changed: Int, default: Int) {
        ComposeUpdater.call(requireNotNull(composer)) {
            EqualWidthColumn(
                modifier = if (default and 1 != 0) Modifier else modifier ?: Modifier,
                spacing = if (default and 2 != 0) 0.dp else spacing.dp,
            ) { requireNotNull(content).invoke(currentComposer, 0) }
        }
    }

    /**
     * The chats' wallpaper: the picture of [uri] (the wallpaper the appearance settings store),
     * cropped to fill [modifier]'s bounds. The third argument is never given (its default, bit 2
     * of [default]).
     */
    @JvmStatic
    fun ChatWallpaper(uri: String, modifier: Modifier, unused: Any?, composer: Composer, changed: Int, default: Int) {
        ComposeUpdater.call(composer) {
            AsyncImage(model = uri, contentDescription = null, contentScale = ContentScale.Crop, modifier = modifier)
        }
    }
}
