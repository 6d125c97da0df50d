package io.element.android.libraries.designsystem.theme.components

import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposeUpdater
import androidx.compose.ui.Modifier

/**
 * [ListSupportingText] for code that holds the composer: text, modifier and padding (null when
 * left at their default), then the composer, the changed flags and the default mask.
 */
fun ListSupportingText(
    text: String,
    modifier: Modifier?,
    contentPadding: `ListSupportingTextDefaults$Padding`?,
    composer: Composer,
    changed: Int,
    default: Int,
) {
    ComposeUpdater.call(composer) {
        ListSupportingText(text, modifier ?: Modifier, contentPadding ?: ListSupportingTextDefaults.Padding.Default)
    }
}
