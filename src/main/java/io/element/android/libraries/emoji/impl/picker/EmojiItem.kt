/*
 * Draws one picker cell with its glyph and, when the parent's skinPickerEmoji equals this emoji, a
 * dropdown of its variants. The parent decides which cell's skin picker is open: this cell only
 * reports long presses and dismissals and never opens the menu itself.
 */
package io.element.android.libraries.emoji.impl.picker

import androidx.compose.foundation.background
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.BasicText
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import io.element.android.emojibasebindings.Emoji
import kotlinx.collections.immutable.ImmutableSet

/**
 * One cell of the emoji picker: the emoji, highlighted when it (or one of its skin tones) is
 * selected. A tap selects it, a long press asks for its skin picker, which shows when
 * [skinPickerEmoji] is this emoji and offers the base emoji and each skin tone.
 */
@Composable
fun EmojiItem(
    emoji: Emoji,
    selected: Boolean,
    onSelectEmoji: (Emoji) -> Unit,
    onLongPress: (Emoji) -> Unit,
    skinPickerEmoji: Emoji?,
    onDismissSkinPicker: () -> Unit,
    selectedEmojis: ImmutableSet<String>,
    hasSelectedSkin: Boolean,
    contentDescription: @Composable (Emoji, Boolean) -> String,
    modifier: Modifier = Modifier,
    fontSize: TextUnit = 40.sp,
) {
    // The description is worked out during composition so that the semantics block below can
    // capture it as a plain string.
    val description = contentDescription(emoji, selected)
    val highlight = MaterialTheme.colorScheme.secondaryContainer
    // An unselected cell keeps a fully transparent background instead of losing it;
    // hasSelectedSkin lights the cell when only one of its skin variants is picked.
    Box(
        modifier = modifier
            .background(if (selected || hasSelectedSkin) highlight else highlight.copy(alpha = 0f), CircleShape)
            .combinedClickable(
                onClick = { onSelectEmoji(emoji) },
                onLongClick = { if (!emoji.skins.isNullOrEmpty()) onLongPress(emoji) },
            )
            .semantics { this.contentDescription = description },
        contentAlignment = Alignment.Center,
    ) {
        BasicText(text = emoji.unicode, style = TextStyle(fontSize = fontSize))
        // The skins are read once into a local, so the null check below holds for the whole menu.
        val skins = emoji.skins
        // A null or empty skins list never opens the menu, even when skinPickerEmoji matches this
        // emoji.
        if (skinPickerEmoji == emoji && !skins.isNullOrEmpty()) {
            DropdownMenu(expanded = true, onDismissRequest = onDismissSkinPicker) {
                Row(modifier = Modifier.padding(horizontal = 8.dp)) {
                    // The base emoji comes first, then one copy per skin with that skin's hexcode
                    // and unicode and no skins of its own: five tones give six choices.
                    val variants = listOf(emoji) + skins.map { skin ->
                        emoji.copy(hexcode = skin.hexcode, unicode = skin.unicode, skins = null)
                    }
                    variants.forEach { variant ->
                        val isSelected = selectedEmojis.contains(variant.unicode)
                        // Each variant is highlighted by its own unicode value in selectedEmojis;
                        // a tap selects it and then closes the menu.
                        Box(
                            modifier = Modifier
                                .padding(4.dp)
                                .background(if (isSelected) highlight else highlight.copy(alpha = 0f), CircleShape)
                                .combinedClickable(onClick = {
                                    onSelectEmoji(variant)
                                    onDismissSkinPicker()
                                })
                                .padding(4.dp),
                            contentAlignment = Alignment.Center,
                        ) {
                            // Variants are drawn at 28 sp, smaller than the cell's default of 40
                            // sp.
                            BasicText(text = variant.unicode, style = TextStyle(fontSize = 28.sp))
                        }
                    }
                }
            }
        }
    }
}
