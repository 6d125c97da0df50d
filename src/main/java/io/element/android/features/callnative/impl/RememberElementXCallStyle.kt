package io.element.android.features.callnative.impl

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import io.element.android.call.ui.CallStyle
import io.element.android.call.ui.theme.ElementCallColors
import io.element.android.call.ui.theme.ElementCallIcons
import io.element.android.call.ui.theme.ElementCallTypography

/** The app's style of the native call screens: the dark call palette, default type and icons. */
@Composable
internal fun rememberElementXCallStyle(): CallStyle = remember {
    CallStyle(
        colors = ElementCallColors.Dark,
        typography = ElementCallTypography.Default,
        icons = ElementCallIcons.Default,
    )
}
