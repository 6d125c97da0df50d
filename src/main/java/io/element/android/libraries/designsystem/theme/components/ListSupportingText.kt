/*
 * Renders the small secondary explanation under a list section. One overload takes a plain String
 * and the other an AnnotatedString. Both turn a named padding preset from
 * ListSupportingTextDefaults into padding values and apply it to the text.
 */
package io.element.android.libraries.designsystem.theme.components

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.AnnotatedString
import io.element.android.compound.theme.ElementTheme

/** The small explanation text under a list section. */
@Composable
fun ListSupportingText(
    text: String,
    modifier: Modifier = Modifier,
    contentPadding: `ListSupportingTextDefaults$Padding` = ListSupportingTextDefaults.Padding.Default,
) {
    // The padding is chained after the caller's modifier, so a background or click area set by the
    // caller covers the padded area too.
    Text(
        text = text,
        modifier = modifier.padding(contentPadding.paddingValues()),
        style = ElementTheme.typography.fontBodySmRegular,
        color = ElementTheme.colors.textSecondary,
    )
}

/**
 * This overload keeps spans and styles in the annotated string and has the same look and padding
 * as the String version.
 */
@Composable
fun ListSupportingText(
    text: AnnotatedString,
    modifier: Modifier = Modifier,
    contentPadding: `ListSupportingTextDefaults$Padding` = ListSupportingTextDefaults.Padding.Default,
) {
    Text(
        text = text,
        modifier = modifier.padding(contentPadding.paddingValues()),
        style = ElementTheme.typography.fontBodySmRegular,
        color = ElementTheme.colors.textSecondary,
    )
}

