package com.google.common.math

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import io.element.android.compound.theme.ElementTheme
import io.element.android.libraries.designsystem.theme.components.Button
import ua.tubody.messenger.R

/**
 * App code that the minifier moved under Guava's `IntMath` (callers import it from this package):
 * shows [content], or, while [hideContent] is true, hides it behind a plain cover with a button
 * that calls [onShowClick].
 */
@Composable
fun BoxScope.ProtectedView(
    hideContent: Boolean,
    onShowClick: () -> Unit,
    content: @Composable () -> Unit,
) {
    if (!hideContent) {
        content()
        return
    }
    Box(
        modifier = Modifier.matchParentSize(),
        contentAlignment = Alignment.Center,
    ) {
        Button(text = stringResource(R.string.action_show), onClick = onShowClick)
    }
}
