package io.element.android.libraries.designsystem.theme.components

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

/** The icon calls by their compiled names, for code that holds the composer. */
object IconKt {
    @JvmStatic
    fun Icon_ww6aTOc_2(
        imageVector: ImageVector,
        contentDescription: String?,
        modifier: Modifier?,
        tint: Long,
        composer: Composer,
        changed: Int,
        default: Int,
    ) = io.element.android.libraries.designsystem.theme.components.Icon_ww6aTOc_2(
        imageVector, contentDescription, modifier, tint, composer, changed, default,
    )

    fun Icon_ww6aTOc_2(
        imageVector: ImageVector,
        contentDescription: String?,
        modifier: Modifier?,
        tint: Color,
        composer: Composer,
        changed: Int,
        default: Int,
    ) = io.element.android.libraries.designsystem.theme.components.Icon_ww6aTOc_2(
        imageVector, contentDescription, modifier, tint, composer, changed, default,
    )
}
