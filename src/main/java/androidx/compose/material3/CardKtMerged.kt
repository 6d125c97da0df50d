package androidx.compose.material3

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.ComposeUpdater
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape

/**
 * material3 functions by the compiled names that decompiled code calls on `CardKt` (imported under
 * that name; material3's own class stays as it is).
 */
object CardKtMerged {
    /**
     * material3's text button: bit N of [default] leaves parameter N (modifier 1, enabled 2, shape 3,
     * colours 4, elevation 5) to material3's default.
     */
    @JvmStatic
    fun TextButton(
        onClick: () -> Unit,
        modifier: Modifier?,
        enabled: Boolean,
        shape: Shape?,
        colors: ButtonColors?,
        elevation: ButtonElevation?,
        content: @Composable RowScope.() -> Unit,
        composer: Composer,
        changed: Int,
        default: Int,
    ) {
        ComposeUpdater.call(composer) {
            TextButton(
                onClick = onClick,
                modifier = if (default and 2 != 0 || modifier == null) Modifier else modifier,
                enabled = if (default and 4 != 0) true else enabled,
                shape = if (default and 8 != 0 || shape == null) ButtonDefaults.textShape else shape,
                colors = if (default and 16 != 0 || colors == null) ButtonDefaults.textButtonColors() else colors,
                elevation = if (default and 32 != 0) null else elevation,
                content = content,
            )
        }
    }

    /** [calculateSheetPredictiveBackScaleX] with its receiver first, as decompiled code calls it. */
    @JvmStatic
    fun calculateSheetPredictiveBackScaleX(scope: androidx.compose.ui.graphics.GraphicsLayerScope?, progress: Float): Float =
        scope!!.calculateSheetPredictiveBackScaleX(progress)

    /** [calculateSheetPredictiveBackScaleY] with its receiver first, as decompiled code calls it. */
    @JvmStatic
    fun calculateSheetPredictiveBackScaleY(scope: androidx.compose.ui.graphics.GraphicsLayerScope?, progress: Float): Float =
        scope!!.calculateSheetPredictiveBackScaleY(progress)
}
