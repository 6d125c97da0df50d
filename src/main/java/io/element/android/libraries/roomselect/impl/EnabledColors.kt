package io.element.android.libraries.roomselect.impl

import androidx.compose.runtime.Composer
import androidx.compose.ui.graphics.Color
import io.element.android.compound.theme.ElementTheme

/** The colour of a row's title: primary while the row can be picked, disabled otherwise. */
internal fun toEnabledColor(enabled: Boolean, composer: Composer): Color =
    ElementTheme.getColors(composer).let { if (enabled) it.textPrimary else it.textDisabled }

/** The colour of a row's second line: secondary while the row can be picked, disabled otherwise. */
internal fun toSecondaryEnabledColor(enabled: Boolean, composer: Composer): Color =
    ElementTheme.getColors(composer).let { if (enabled) it.textSecondary else it.textDisabled }
