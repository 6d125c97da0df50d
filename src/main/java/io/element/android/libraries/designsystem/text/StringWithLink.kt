package io.element.android.libraries.designsystem.text

import androidx.annotation.StringRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withLink

/**
 * The text of [textRes] with the text of [linkTextRes] as its argument, that argument made a link:
 * a click on it (and only on it) calls [onLinkClick] with [url].
 */
@Composable
fun stringWithLink(
    @StringRes textRes: Int,
    url: String,
    onLinkClick: (String) -> Unit,
    @StringRes linkTextRes: Int,
): AnnotatedString {
    val linkText = stringResource(linkTextRes)
    val text = stringResource(textRes, linkText)
    val start = text.indexOf(linkText)
    return buildAnnotatedString {
        if (start < 0) {
            append(text)
        } else {
            append(text.substring(0, start))
            withLink(LinkAnnotation.Clickable(tag = url) { onLinkClick(url) }) {
                append(linkText)
            }
            append(text.substring(start + linkText.length))
        }
    }
}
