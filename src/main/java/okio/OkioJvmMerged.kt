package okio

import androidx.compose.runtime.ComposeUpdater
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import io.element.android.libraries.designsystem.components.tubody.TuBodyBadgeStyle
import io.element.android.libraries.designsystem.components.tubody.TuBodyVerifiedBadge

/**
 * App calls that the minifier merged under okio's `Okio__JvmOkioKt` (imported under that name;
 * okio's own class stays as it is).
 */
object OkioJvmMerged {
    /**
     * `TuBodyVerifiedBadge` with its compiled parameters: the size in dp, then the composer, the
     * changed flags and the mask of the parameters left to their defaults (bit 0 the modifier, 1 the
     * size, 2 the description, 3 the click, 4 the style, 5 the animation).
     */
    @JvmStatic
    fun TuBodyVerifiedBadge_RfXq3Jk(
        modifier: Modifier?,
        size: Float,
        contentDescription: String?,
        onClick: Function0<*>?,
        style: TuBodyBadgeStyle?,
        animated: Boolean,
        composer: Composer?,
        changed: Int,
        defaults: Int,
    ) {
        ComposeUpdater.call(composer!!) {
            TuBodyVerifiedBadge(
                modifier = if (defaults and 1 != 0 || modifier == null) Modifier else modifier,
                size = if (defaults and 2 != 0) 16.dp else size.dp,
                contentDescription = if (defaults and 4 != 0) null else contentDescription,
                onClick = if (defaults and 8 != 0 || onClick == null) null else ({ onClick.invoke() }),
                style = if (defaults and 16 != 0 || style == null) TuBodyBadgeStyle.VIOLET else style,
                animated = if (defaults and 32 != 0) false else animated,
            )
        }
    }

    /**
     * `ScreenCaptureProtection`: while [enabled], the window of the screen shows in no screenshot,
     * recording or recent-apps thumbnail (FLAG_SECURE); the flag is cleared when it leaves.
     */
    @JvmStatic
    fun ScreenCaptureProtection(enabled: Boolean, composer: Composer?, changed: Int, defaults: Int) {
        ComposeUpdater.call(composer!!) {
            val window = androidx.activity.compose.LocalActivity.current?.window
            androidx.compose.runtime.DisposableEffect(window, enabled) {
                if (enabled) window?.addFlags(android.view.WindowManager.LayoutParams.FLAG_SECURE)
                onDispose {
                    if (enabled) window?.clearFlags(android.view.WindowManager.LayoutParams.FLAG_SECURE)
                }
            }
        }
    }
}
