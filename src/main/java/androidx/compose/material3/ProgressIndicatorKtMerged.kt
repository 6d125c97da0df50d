package androidx.compose.material3

import androidx.compose.runtime.ComposeUpdater
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.unit.dp

/**
 * material3's progress indicators by the compiled names that decompiled code calls on
 * `ProgressIndicatorKt` (imported under that name; material3's own class stays as it is).
 */
object ProgressIndicatorKtMerged {
    /**
     * The indeterminate circular indicator: bit N of [default] leaves parameter N (modifier 0,
     * colour 1, stroke width 2, track colour 3, stroke cap 4, gap size 5) to material3's default.
     */
    @JvmStatic
    fun CircularProgressIndicator_4lLiAd8(
        modifier: Modifier?,
        color: Long,
        strokeWidth: Float,
        trackColor: Long,
        strokeCap: Int,
        gapSize: Float,
        composer: Composer?,
        changed: Int,
        default: Int,
    ) {
        ComposeUpdater.call(requireNotNull(composer)) {
            CircularProgressIndicator(
                modifier = if (default and 1 != 0 || modifier == null) Modifier else modifier,
                color = if (default and 2 != 0) ProgressIndicatorDefaults.circularColor else Color(color.toULong()),
                strokeWidth = if (default and 4 != 0) ProgressIndicatorDefaults.CircularStrokeWidth else strokeWidth.dp,
                trackColor = if (default and 8 != 0) ProgressIndicatorDefaults.circularIndeterminateTrackColor else Color(trackColor.toULong()),
                strokeCap = if (default and 16 != 0) {
                    ProgressIndicatorDefaults.CircularIndeterminateStrokeCap
                } else {
                    when (strokeCap) {
                        0 -> StrokeCap.Butt
                        1 -> StrokeCap.Round
                        else -> StrokeCap.Square
                    }
                },
                gapSize = if (default and 32 != 0) ProgressIndicatorDefaults.CircularIndicatorTrackGapSize else gapSize.dp,
            )
        }
    }
}
