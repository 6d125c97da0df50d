package io.element.android.libraries.designsystem.theme.components

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import io.element.android.libraries.designsystem.utils.runComposable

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

    /** The icon of a vector drawable resource, loaded in the composition. */
    @JvmStatic
    fun Icon_ww6aTOc(
        resId: Int,
        contentDescription: String?,
        modifier: Modifier?,
        tint: Long,
        composer: Composer,
        changed: Int,
        default: Int,
    ) {
        composer.runComposable {
            Icon_ww6aTOc_2(ImageVector.vectorResource(resId), contentDescription, modifier, tint, composer, changed, default)
        }
    }

    @JvmStatic
    fun LinearProgressIndicator_lZ9N0xM(
        progress: Function0<Float>,
        modifier: Modifier?,
        color: Long,
        trackColor: Long,
        strokeCap: Int,
        composer: Composer,
        changed: Int,
        default: Int,
    ) = io.element.android.libraries.designsystem.theme.components.LinearProgressIndicator_lZ9N0xM(
        progress, modifier, color, trackColor, strokeCap, composer, changed, default,
    )

    @JvmStatic
    fun LinearProgressIndicator_LxG7B9w(
        modifier: Modifier?,
        color: Long,
        trackColor: Long,
        strokeCap: Int,
        composer: Composer,
        changed: Int,
    ) = io.element.android.libraries.designsystem.theme.components.LinearProgressIndicator_LxG7B9w(
        modifier, color, trackColor, strokeCap, composer, changed,
    )

    @JvmStatic
    fun SegmentedButton(
        scope: androidx.compose.material3.SingleChoiceSegmentedButtonRowScope,
        index: Int,
        count: Int,
        enabled: Boolean,
        onClick: Function0<Unit>,
        label: String,
        modifier: Modifier?,
        interactionSource: androidx.compose.foundation.interaction.MutableInteractionSource?,
        selected: Boolean,
        composer: Composer,
        changed: Int,
    ) = io.element.android.libraries.designsystem.theme.components.SegmentedButton(
        scope, index, count, enabled, onClick, label, modifier, interactionSource, selected, composer, changed,
    )
}
